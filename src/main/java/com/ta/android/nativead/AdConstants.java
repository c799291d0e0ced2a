/*
 * Shared string constants: URL scheme prefixes for link checks and a cache name.
 */
package com.ta.android.nativead;

public class AdConstants {

    public static final String KEY_URL_HTTP = "http";
    public static final String KEY_URL_HTTPS = "https";

    public static final String CACHE_NAME = "tm";

}
