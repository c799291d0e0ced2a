// Stand-in for the maker's base SDK (com.ta.android.base, not available): installs an APK
// through the authority that the app's manifest gives the library's UpdateFileProvider.
package com.ta.android.base.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;

public class FoxBaseAppUtil {

    private static final String PROVIDER = "com.ta.android.nativead.UpdateFileProvider";

    public static void openFile(Context context, File file) {
        try {
            String authority = context.getPackageManager()
                    .getProviderInfo(new ComponentName(context, PROVIDER), 0).authority;
            Uri uri = FileProvider.getUriForFile(context, authority, file);
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException | ActivityNotFoundException e) {
            Log.w("FoxBaseAppUtil", "can't install " + file, e);
        }
    }
}
