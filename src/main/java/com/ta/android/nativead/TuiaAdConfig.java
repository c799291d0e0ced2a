/*
 * Holds the app key and secret in process-wide static fields; init fills both from
 * FoxBaseCommonUtils, ignoring its argument and always returning true, setters override them, and
 * getters return null before either runs.
 */
package com.ta.android.nativead;

import android.app.Application;

import com.ta.android.base.util.FoxBaseCommonUtils;

public class TuiaAdConfig {
    private static String appKey;
    private static String appSecret;

    public static boolean init(Application application) {
        appKey = FoxBaseCommonUtils.getAppKey();
        appSecret =  FoxBaseCommonUtils.getAppSecret();
        return true;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String appKey) {
        TuiaAdConfig.appKey = appKey;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static void setAppSecret(String appSecret) {
        TuiaAdConfig.appSecret = appSecret;
    }
}
