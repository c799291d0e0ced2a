// Stand-in for the maker's base SDK (com.ta.android.base, not available): unit conversion.
package com.ta.android.base.util;

public class FoxBaseConvertUtils {

    public static int px2dp(float px) {
        return (int) (px / FoxBaseScreenUtils.getScreenDensity() + 0.5f);
    }
}
