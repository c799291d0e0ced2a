// Stand-in for the maker's base SDK (com.ta.android.base, not available): the app's assets.
package com.ta.android.base.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FoxBaseResourceUtils {

    /** The asset as text, or "" when it can't be read. */
    public static String readAssets2String(String assetsFilePath, String charsetName) {
        try (InputStream in = FoxBaseUtils.getApp().getAssets().open(assetsFilePath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(charsetName);
        } catch (IOException e) {
            return "";
        }
    }
}
