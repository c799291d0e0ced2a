// Stand-in for the maker's base SDK (com.ta.android.base, not available): app and device facts.
// The app key and secret are the app's manifest meta-data TA_APPKEY and TA_APPSECRET.
// postDataCheck stands in for the maker's check service: it only logs.
package com.ta.android.base.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;

public class FoxBaseCommonUtils {

    private static final String TAG = "FoxBaseCommonUtils";
    private static final String SDK_VERSION_NAME = "1.0.0";

    public static String getAppKey() {
        return getMetaData("TA_APPKEY");
    }

    public static String getAppSecret() {
        return getMetaData("TA_APPSECRET");
    }

    private static String getMetaData(String name) {
        Context app = FoxBaseUtils.getApp();
        try {
            Bundle metaData = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI() {
        Context app = FoxBaseUtils.getApp();
        if (app.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            String imei = ((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getAppName() {
        ApplicationInfo info = FoxBaseUtils.getApp().getApplicationInfo();
        return String.valueOf(info.loadLabel(FoxBaseUtils.getApp().getPackageManager()));
    }

    public static String getModel() {
        return Build.MODEL;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        String id = Settings.Secure.getString(FoxBaseUtils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getSDKVersionName() {
        return SDK_VERSION_NAME;
    }

    public static void startActivity(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for " + uri);
        }
    }

    /** The SDK's download folder for this kind of file. */
    public static File getDownloadDir(String dir) {
        File folder = FoxBaseUtils.getApp().getExternalFilesDir(dir);
        if (folder == null) {
            folder = new File(FoxBaseUtils.getApp().getFilesDir(), dir);
        }
        folder.mkdirs();
        return folder;
    }

    /** The file in the SDK's download folder, or null when it isn't there. */
    public static File checkFileExit(String dir, String name) {
        File file = new File(getDownloadDir(dir), name);
        return file.isFile() ? file : null;
    }

    public static void postDataCheck(int type, String slotId) {
        Log.d(TAG, "postDataCheck type=" + type + " slotId=" + slotId);
    }
}
