// Stand-in for the maker's base SDK (com.ta.android.base, not available): screen figures.
package com.ta.android.base.util;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class FoxBaseScreenUtils {

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static float getScreenDensity() {
        return metrics().density;
    }

    private static DisplayMetrics metrics() {
        return FoxBaseUtils.getApp().getResources().getDisplayMetrics();
    }

    public static boolean isPortrait() {
        return FoxBaseUtils.getApp().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }
}
