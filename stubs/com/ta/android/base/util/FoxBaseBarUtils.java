// Stand-in for the maker's base SDK (com.ta.android.base, not available): the status bar.
package com.ta.android.base.util;

import android.content.res.Resources;

public class FoxBaseBarUtils {

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
