// Stand-in for the maker's base SDK (com.ta.android.base, not available): repeated taps.
package com.ta.android.base.util;

import android.os.SystemClock;

public class FoxBaseClickUtils {

    private static final long MIN_INTERVAL_MS = 1000;
    private static long lastClick = -MIN_INTERVAL_MS;

    /** True when the last tap was less than a second ago. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClick < MIN_INTERVAL_MS;
        lastClick = now;
        return fast;
    }
}
