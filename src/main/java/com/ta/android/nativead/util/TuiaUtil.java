/*
 * Device and ad helpers: measures the screen's short and long sides, derives a device identifier
 * from IMEI, SIM serial or a stored random UUID, fills placeholders in a reward HTML template, and
 * installs a cached APK or opens a download popup. getMD packs device data as JSON through
 * GzipUtils, and getSHA signs the appSecret, md, nonce and timestamp fields with SHAUtil's SHA-1.
 * getUUID writes the generated UUID to shared preferences, so later calls and getPhoneSign return
 * the same value.
 */
package com.ta.android.nativead.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ta.android.base.FoxBaseSDK;
import com.ta.android.base.data.FoxBaseNewDownloadBean;
import com.ta.android.base.util.FoxBaseAppUtil;
import com.ta.android.base.util.FoxBaseClickUtils;
import com.ta.android.base.util.FoxBaseCommonUtils;
import com.ta.android.base.util.FoxBaseConvertUtils;
import com.ta.android.base.util.FoxBaseDownloadDialog;
import com.ta.android.base.util.FoxBaseSPUtils;
import com.ta.android.base.util.FoxBaseScreenUtils;
import com.ta.android.base.util.xpopup.XPopup;
import com.ta.android.base.util.xpopup.core.BasePopupView;

import java.io.File;
import java.util.UUID;

import org.json.JSONObject;

public class TuiaUtil {
    private static final String TAG = "TuiaUtil";
    /**
     * Holds the value last read or created by getUUID.
     */
    public static String uuid;

    /**
     * Returns the smaller screen dimension regardless of orientation, e.g. 1920x1080 gives 1080;
     * getScreenLongSide gives 1920.
     */
    public static int getScreenShortSide() {
        int width = FoxBaseScreenUtils.getScreenWidth();
        int height = FoxBaseScreenUtils.getScreenHeight();
        if (width > height) {
            return height;
        } else {
            return width;
        }
    }
    public static int getScreenLongSide() {
        int width = FoxBaseScreenUtils.getScreenWidth();
        int height = FoxBaseScreenUtils.getScreenHeight();
        if (width > height) {
            return width ;
        } else {
            return height ;
        }
    }

    /**
     * 获取手机的唯一标识
     * @param context
     * @return
     */
    public static String getPhoneSign(Context context) {
        StringBuilder sb = new StringBuilder();
        // The result always starts with "a", followed by the first non-empty source, e.g. "aimei"
        // plus the IMEI, "asn" plus the SIM serial, or "aid" plus the UUID.
        sb.append("a");
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                sb.append("imei").append(imei);
                return sb.toString();
            }
            String sn = tm.getSimSerialNumber();
            if (!TextUtils.isEmpty(sn)) {
                sb.append("sn").append(sn);
                return sb.toString();
            }
            String uuid = getUUID();
            if (!TextUtils.isEmpty(uuid)) {
                sb.append("id").append(uuid);
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading the phone identifiers, such as a missing phone-state
            // permission, falls back to the stored UUID.
            sb.append("id").append(getUUID());
        }
        return sb.toString();

    }



    /**
     * 如果没获取到手机标识，就获取uuid 存本地
     * @return
     */
    public static String getUUID(){
        uuid= FoxBaseSPUtils.getInstance().getString("uuid","");
        // A new random UUID is saved only when none is stored, so the identifier stays the same
        // across calls.
        if(TextUtils.isEmpty(uuid)){
            uuid= UUID.randomUUID().toString();
            FoxBaseSPUtils.getInstance().setString("uuid",uuid);
        }
        return uuid;
    }



    public static String replaceRewardHtml(String html, JSONObject data) throws Exception {
        // Replaces $jsPath with the jsUrl field, which must be present or JSONObject.getString
        // throws, the screen placeholders with the short and long sides in dp, and $tuiaModalData
        // with the whole JSON text.
        return html.replace("$jsPath", data.getString("jsUrl"))
                .replace("$screenWidth", FoxBaseConvertUtils.px2dp(getScreenShortSide()) + "")
                .replace("$screenHeight", FoxBaseConvertUtils.px2dp(getScreenLongSide()) + "")
                .replace("$tuiaModalData", data.toString());
    }



    /**
     * 直接判断是否有缓存 ，有就安装
     */
    private static boolean toInstallApp( Context context, String apkUrl) {
        if (context == null || FoxBaseCommonUtils.isEmpty(apkUrl)) return false;
        // The cached APK is looked up under "tm" by the MD5 of its URL plus "tm.apk", so each
        // download URL maps to one file name.
        String md5 = FileUtil.encryptMD5ToString(apkUrl);
        File apk = FoxBaseCommonUtils.checkFileExit("tm", md5 + "tm.apk");
        if (apk != null && apk.exists()) {
            FoxBaseAppUtil.openFile(context, apk);
            return true;
        }
        return false;
    }
    /**
     *
     * 有缓存直接安装，否则弹出下载弹窗
     *
     * @param activity
     * @param downloadUrl
     */
    public static void downloadAndInstall(Activity activity,String packgeName, String downloadUrl) {
        if (activity == null || FoxBaseCommonUtils.isEmpty(downloadUrl)) return;
        // A cached APK is opened right away; the download popup is shown only when none is found.
        if(toInstallApp(activity,downloadUrl))return;
        dealNewDowdload(activity,packgeName,downloadUrl);

    }



    /**
     * 下载弹窗
     */
    public static void dealNewDowdload(Activity activity,String packgeName, String downloadUrl) {

        try {
            if (activity == null || activity.isFinishing()) return;
            if (FoxBaseClickUtils.isFastClick()) {
                return;
            }
            FoxBaseDownloadDialog dialog = new FoxBaseDownloadDialog(activity, downloadUrl, 4,
                    new FoxBaseNewDownloadBean(downloadUrl, packgeName, "", null, null));
            // The popup is configured so it is not closed by back press, outside touch, dragging
            // or auto-dismiss.
            BasePopupView view = new XPopup.Builder(activity)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .autoDismiss(false)
                    .enableDrag(false)
                    .hasShadowBg(true)
                    .asCustom(dialog);
            if (!dialog.isShow()) {
                view.show();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    /**
     * The phone-state permission is checked inside the method before the IMEI is read.
     */
    @SuppressLint("MissingPermission")
    public static String getMD(Context context){
        try {
            // The JSON holds imei, an empty idfa, the device sign and api_version 1.0.0, and is
            // returned gzipped, Base64-encoded and twice URL-encoded; any failure gives null.
            JSONObject jsonObject = new JSONObject();
            String imei="";
            int iPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            // Without the permission, "imei" is sent as an empty string.
            if (iPermission == PackageManager.PERMISSION_GRANTED) {
                imei=FoxBaseCommonUtils.getIMEI();
            }
            jsonObject.put("imei",imei);
            jsonObject.put("idfa","");
            // device_id uses the SDK's global context rather than the context argument.
            jsonObject.put("device_id",TuiaUtil.getPhoneSign(FoxBaseSDK.getContext()));
            jsonObject.put("api_version","1.0.0");
            AdLogUtils.dTag(null,"jsonObject  is  "+jsonObject.toString());
            return GzipUtils.compressForGzip(jsonObject.toString());
        } catch (Exception e) {
           e.printStackTrace();
            AdLogUtils.eTag(TAG,"get MD error : " + e.getMessage());
        }
        return null;
    }


    public static String getSHA(String appsecret,String md,int nonce,long timestamp) {
        /*
        * SHA签名规则字段顺序不能调整
	    * 生成的原始字符串：appSecret=XXXXXXX&md=XXXXXXX&nonce=XXXXX&timestamp=XXXXXXXXXX
	    */
        String str = "appSecret=%s&md=%s&nonce=%d&timestamp=%d";
        // Field order is fixed by the signing rule. With appSecret "k", md "m", nonce 5 and
        // timestamp 100, the signed text is "appSecret=k&md=m&nonce=5&timestamp=100".
        String result = String.format(str, appsecret,md, nonce, timestamp);
        // The signature is the 40-character lowercase hex SHA-1 of the formatted text.
        result=  SHAUtil.sha1(result);
        return result;
    }


}
