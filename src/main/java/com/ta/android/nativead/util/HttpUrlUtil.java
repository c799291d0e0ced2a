/*
 * URL helpers built on OkHttp's HttpUrl: detect whether a URL carries query parameters, append the
 * client marker parameters, and read a nested "url" parameter to decide whether it points at an
 * APK.
 */
package com.ta.android.nativead.util;

import android.text.TextUtils;

import okhttp3.HttpUrl;

/**
 * description : 将通用参数拼接到url中
 *
 */
public class HttpUrlUtil {


    /**
     *  是否不包含query参数工具方法
     * @param OriginUrl
     * @return true 不包含 false 包含
     */
    public static boolean urlHasNoQueryParams(String OriginUrl) {
        boolean hasNo=false;
        if (OriginUrl.contains("/#/")) {
            OriginUrl = OriginUrl.replaceAll("/#", "");
        }
        HttpUrl httpUrl = HttpUrl.parse(OriginUrl);
        // A URL that HttpUrl cannot parse is treated as having no query parameters.
        if (httpUrl == null) {
            hasNo=true;
        }else{
            if (httpUrl.queryParameterNames().size() == 0) {
                hasNo=true;
            }else{
                hasNo=false;
            }
        }
        return hasNo;
    }


    /**
     *  将通用参数拼接到url中
     * @param originUrl 原始的url
     */
    public static String jointCommParams4Url(String originUrl) {
        String outUrl = originUrl;
        if (HttpUrlUtil.urlHasNoQueryParams(originUrl)) {
            outUrl += "?";
            if (!outUrl.contains("clientType")) {
                outUrl += "clientType=android&fromAndroid=true";
            }

        } else {
            if (!outUrl.contains("clientType")) {
                outUrl += "&clientType=android&fromAndroid=true";
            }
        }

        return outUrl;
    }








    /**
     *  传过来的url参数是下载地址  需根据这个方法进行分发是否直接走下载逻辑
     * @param OriginUrl
     */
    public static boolean checkURLIsDownload(String OriginUrl){
        boolean canDownload=false;
        HttpUrl httpUrl = HttpUrl.parse(OriginUrl);
        if (httpUrl == null) {
            return canDownload;
        }
        String apkURLSecond=httpUrl.queryParameter("url");
        // The check is case-sensitive on the decoded parameter, so "?url=a.apk" gives true and
        // "?url=a.APK" gives false.
        if(!TextUtils.isEmpty(apkURLSecond)){
                if(apkURLSecond.endsWith(".apk")){
                    canDownload=true;
                }
        }
        return canDownload;

    }


    /**
     *  从url中解析出apk的下载地址
     * @param OriginUrl
     * @return
     */
    public static String getApkUrl(String OriginUrl){
        String outApkUrl="";
        HttpUrl httpUrl = HttpUrl.parse(OriginUrl);
        if (httpUrl == null) {
            return outApkUrl;
        }
        return httpUrl.queryParameter("url");
    }





}
