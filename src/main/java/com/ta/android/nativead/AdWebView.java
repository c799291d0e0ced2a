/*
 * WebView for ad pages built on the JS-bridge base, configured once at the end of its constructor
 * by initConfig. Settings depend on the web view type: the activity type starts with network
 * images blocked and not auto-loaded, which AdWebViewClient lifts after the first finished page.
 * It appends a marker to the user agent, sets the initial scale and sends each download to
 * downloadAndInstall with the activity and the ad's slot id.
 */
package com.ta.android.nativead;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;

import com.ta.android.nativead.jsbridgeimpl.BaseJsBridgeWebView;
import com.ta.android.nativead.util.TuiaUtil;

class AdWebView extends BaseJsBridgeWebView {

    private static final String TAG="AdWebView";
    private Ad mAd;
    public Activity mActivity;
    /**
     * Fields are set before initConfig, whose download listener reads the activity and the ad
     * whenever a download starts.
     */
    protected AdWebView(Activity activity,Ad ad, int webViewType) {
        super(activity, webViewType);
        mActivity = activity;
        mAd = ad;
        initConfig();
    }

    protected void initConfig() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        setBackgroundColor(Color.TRANSPARENT);
        WebSettings websetting = getSettings();
        websetting.setJavaScriptEnabled(true);
        websetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        websetting.setGeolocationEnabled(false);
        websetting.setSupportZoom(false);
        websetting.setLoadWithOverviewMode(true);
        websetting.setBuiltInZoomControls(false);
        websetting.setUseWideViewPort(true);
        websetting.setSupportMultipleWindows(true);
        websetting.supportMultipleWindows();
        websetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Activity-type views load with images off; AdWebViewClient.onPageFinished turns blocking
        // off and auto-loading back on.
        if (getWebViewType() == WEBVIEW_TYPE_ACTIVITY) {
            websetting.setBlockNetworkImage(true);
            websetting.setLoadsImagesAutomatically(false);
        }else {
            websetting.setBlockNetworkImage(false);
            websetting.setLoadsImagesAutomatically(true);
        }
        // Set true to enable local file system access for WebView
        websetting.setAllowFileAccess(true);
        websetting.setPluginState(WebSettings.PluginState.ON);
        websetting.setJavaScriptCanOpenWindowsAutomatically(true);
        websetting.setAllowContentAccess(true);
        websetting.setTextZoom(100);
        websetting.setDomStorageEnabled(true);
        // Uses cached responses when valid, unlike AdMyPrizeDialog, which sets LOAD_NO_CACHE.
        websetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        websetting.setDatabaseEnabled(true);
        websetting.setDomStorageEnabled(true);
        websetting.setAppCacheEnabled(true);

        websetting.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            websetting.setMediaPlaybackRequiresUserGesture(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            websetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Appends to the existing user agent rather than replacing it, so the platform's own part
        // is kept before the marker.
        String userAgent = websetting.getUserAgentString();
        websetting.setUserAgentString(userAgent+"; duiba88");
        setInitialScale(1);

        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // An empty slot id is sent when there is no ad.
                TuiaUtil.downloadAndInstall(mActivity,mAd!=null?mAd.getSlotId():"",url);
            }
        });
    }
    /**
     * No canGoBack check here; AdActivityDialog checks it before going back.
     */
    public void back() {
        goBack();
    }
}
