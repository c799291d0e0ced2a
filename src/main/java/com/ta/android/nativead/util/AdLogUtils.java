package com.ta.android.nativead.util;

public class AdLogUtils {
    private static final String TAG = "TUIA_LOG";

    /**
     * Each helper takes a tag plus any number of message parts.
     */
    public static void vTag(String tag, Object... tips) {
    }

    public static void eTag(String tag, Object... tips) {
    }

    public static void dTag(String tag, Object... tips) {
    }
}
