// Stand-in for the maker's base SDK (com.ta.android.base, not available): the SDK's log.
package com.ta.android.base.util;

import android.util.Log;

public class FoxBaseLogger {

    private static final FoxBaseLogger LOGGER = new FoxBaseLogger();

    public static FoxBaseLogger jLog() {
        return LOGGER;
    }

    public void d(String message) {
        Log.d("FoxBaseLogger", message);
    }
}
