/*
 * Thin wrappers over Android Log at verbose, error and debug levels that concatenate any number of
 * values into one message and fall back to TUIA_LOG when the tag is null.
 */
package com.ta.android.nativead.util;

import android.util.Log;

public class AdLogUtils {
    private static final String TAG = "TUIA_LOG";

    public static void vTag(String tag, Object... tips) {
        Log.v(tag == null ? TAG : tag, join(tips));
    }

    public static void eTag(String tag, Object... tips) {
        Log.e(tag == null ? TAG : tag, join(tips));
    }

    public static void dTag(String tag, Object... tips) {
        Log.d(tag == null ? TAG : tag, join(tips));
    }

    /**
     * Appends each value with no separator, so vTag(null, "a", 1) logs "a1" under TUIA_LOG; null
     * values print as "null".
     */
    private static String join(Object... tips) {
        StringBuilder sb = new StringBuilder();
        for (Object tip : tips) {
            sb.append(tip);
        }
        return sb.toString();
    }
}
