/*
 * Tests what the activity page's download listener does with an APK link. When a file for that URL
 * is already in the download folder, it installs at once. Otherwise it downloads once behind a
 * download dialog and then installs. Both paths end in an ACTION_VIEW intent for a content URI of
 * the package's FileProvider. Dialogs are found by counting FoxBaseDownloadDialog children of the
 * activity's content view.
 */
package com.ta.android.nativead;

import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.webkit.DownloadListener;
import android.widget.FrameLayout;

import com.ta.android.base.util.FoxBaseCommonUtils;
import com.ta.android.base.util.FoxBaseDownloadDialog;
import com.ta.android.nativead.util.FileUtil;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends AdTestBase {

    private static final String APK = "https://cdn.example/app.apk";

    /** FileProvider keeps each authority's folders for good; each test has folders of its own. */
    @Before
    public void forgetFileProviderFolders() throws Exception {
        // sCache is private and static, so it is reached by reflection. Clearing it makes the next
        // URI lookup build its folder mapping again from this test's files.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private DownloadListener download() {
        init(null);
        return web(ad.getActivityWebView()).getDownloadListener();
    }

    private Intent installed() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The install intent carries the APK MIME type and a content: URI rather than a file:
        // path.
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content", intent.getData().getScheme());
        assertEquals("com.ta.android.nativead.updatefileprovider", intent.getData().getAuthority());
        return intent;
    }

    private int dialogs() {
        FrameLayout content = activity.findViewById(android.R.id.content);
        int n = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            n += content.getChildAt(i) instanceof FoxBaseDownloadDialog ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aCachedApkIsInstalledAtOnce() throws Exception {
        DownloadListener listener = download();
        // The cached file name is the MD5 of the URL followed by tm.apk, in the folder
        // getDownloadDir gives for tm. One byte is enough for the file to count as present.
        File apk = new File(FoxBaseCommonUtils.getDownloadDir("tm"), FileUtil.encryptMD5ToString(APK) + "tm.apk");
        Files.write(apk.toPath(), new byte[]{1});
        // Only the URL argument matters here; user agent, disposition and MIME type are left
        // empty.
        listener.onDownloadStart(APK, "", "", "", 1);
        assertTrue(installed().getData().getPath().endsWith(apk.getName()));
        // An existing file skips the download, so no dialog is added.
        assertEquals(0, dialogs());
    }

    @Test
    public void anApkIsDownloadedThenInstalledAndAFastSecondTapIsIgnored() {
        DownloadListener listener = download();
        listener.onDownloadStart(APK, "", "", "", 1);
        // The second call comes before the first download ends and adds no second dialog.
        listener.onDownloadStart(APK, "", "", "", 1);
        assertEquals(1, dialogs());
        // The dialog goes away when the download ends, and the install intent is checked only
        // after that.
        waitFor(() -> dialogs() == 0);
        installed();
        assertNotNull(FoxBaseCommonUtils.checkFileExit("tm", FileUtil.encryptMD5ToString(APK) + "tm.apk"));
        // The APK was requested from the server only once.
        assertEquals(1, count("/app.apk"));
    }
}
