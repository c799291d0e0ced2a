/*
 * Web view client for AdWebView pages, layered on the JS-bridge client. The constructor injects
 * the bridge once and picks activityPath from the ad type. On each finished page it records the
 * activity host for matching or debug pages, unblocks images for activity-type views, notifies the
 * callback, clears history if asked, sets the reward dialog's back icon from the activity host,
 * then sends device and app data with a signature to the page through the functionInJs handler and
 * posts an event. shouldOverrideUrlLoading keeps http and https links in the web view and hands
 * other schemes to an activity.
 */
package com.ta.android.nativead;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ta.android.base.util.FoxBaseCommonUtils;
import com.ta.android.base.util.FoxBaseScreenUtils;
import com.ta.android.base.util.FoxBaseUtils;
import com.ta.android.base.util.xpopup.core.BasePopupView;
import com.ta.android.nativead.jsbridge.BridgeWebViewClient;
import com.ta.android.nativead.jsbridgeimpl.BaseJsBridgeWebView;
import com.ta.android.nativead.jsbridgeimpl.JsBridgeInject;
import com.ta.android.nativead.jsbridgeimpl.interfaces.H5CallBack;
import com.ta.android.nativead.jsbridgeimpl.interfaces.WebViewCallBack;
import com.ta.android.nativead.util.AdLogUtils;
import com.ta.android.nativead.util.TuiaUtil;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

class AdWebViewClient extends BridgeWebViewClient {
    /**
     * Per-client flag that limits bridge injection to once per client; the constructor sets it
     * after injecting.
     */
    private boolean hasWebViewInject = false;
    private static final String TAG="AdWebViewClient";

    private Ad mAd;

    private WebViewCallBack mWebViewCallBack;
    private H5CallBack mJsBridgeCallBack;
    private boolean needClearHistory;

    /**
     * One-shot request: the next finished non-blank page clears the history and resets the flag.
     */
    protected void setNeedClearHistory( boolean needClearHistory) {
        this.needClearHistory = needClearHistory;
    }


    protected AdWebViewClient(Ad ad,BaseJsBridgeWebView webView,WebViewCallBack webViewCallBack,H5CallBack h5CallBack) {
        super(webView);
        mAd = ad;
        mWebViewCallBack = webViewCallBack;
        mJsBridgeCallBack = h5CallBack;
        if (!hasWebViewInject){
            new JsBridgeInject().inject(mAd,webView,mJsBridgeCallBack);
            hasWebViewInject = true;
        }
        // Runs after the field initializers, so the path chosen here replaces the initial
        // "/native/nativeApi".
        setActivityPath(ad);
    }

    private void setActivityPath(Ad ad) {
        // AD_URL_NEW gives "/native/interstitial"; every other ad type gives "/activity/index".
        if (ad.getAd_type() == Ad.AD_URL_NEW) {
            activityPath = "/native/interstitial";
        } else {
            activityPath = "/activity/index";
        }
    }

    private long pageStarted;

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        pageStarted = System.currentTimeMillis();
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        Log.d(TAG,"=====onReceivedError=====errorCode="+errorCode+"  description===》"+description);
        // A load error still reports onPageFinished to the callback, so the caller's finish
        // handling runs for failed pages too; then an event with the failing URL is posted.
        if (mWebViewCallBack!=null&&webView instanceof  AdWebView){
            mWebViewCallBack.onPageFinished(webView,((AdWebView)webView).getWebViewType());
        }
        MaidianUtil.build("onReceivedError",mAd).set("url",failingUrl).post();
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
    }

    private String activityPath = "/native/nativeApi";

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        try {
            // Blank and empty URLs stop here, before any host update, callback, bridge call or
            // event.
            if (url.equals(Ad.BLANK_URL) || TextUtils.isEmpty(url)) {
                return;
            }
            // An unparsable URL throws here and the catch below skips every later step, including
            // the callback.
            URL parsedUrl = new URL(url);
            String path = parsedUrl.getPath();
            AdLogUtils.vTag(TAG, "path====>" + path);
            if (path.equals(activityPath)) {
                setActivityHost(url);
            }
            // && binds tighter than ||: a URL on port 5555 ending in "/entry.html" matches, and so
            // does any URL containing "dui88debug=true", whatever its port.
            if (parsedUrl.getPort() == 5555 && url.endsWith("/entry.html")||url.contains("dui88debug=true")) {
                setActivityHost(url);
            }

            // Assumes an AdWebView; any other WebView type throws ClassCastException, caught
            // below, skipping the rest.
            if (((AdWebView)webView).getWebViewType() == BaseJsBridgeWebView.WEBVIEW_TYPE_ACTIVITY){
                // images were blocked for this webview type until the first page finished
                webView.getSettings().setBlockNetworkImage(false);
                webView.getSettings().setLoadsImagesAutomatically(true);
                // On the activity entry page of an activity-type view, the activity dialog's back
                // icon is hidden.
                if (path.equals(activityPath)) {
                    setActivityHost(url);
                    setIvBackVisibility(View.GONE);
                }
            }
            if (mWebViewCallBack!=null&&webView instanceof  AdWebView){
                mWebViewCallBack.onPageFinished(webView,((AdWebView)webView).getWebViewType());
            }

            if (!hasWebViewInject){
                new JsBridgeInject().inject(mAd,(BaseJsBridgeWebView)webView,mJsBridgeCallBack);
                hasWebViewInject = true;
            }
            if (needClearHistory){
                webView.clearHistory();
                needClearHistory = false;
            }
            // The reward dialog is handled as an AdRewardDialog, whose back icon is toggled here.
            BasePopupView rewardDialog = mAd.getRewardDialog();
            if ( rewardDialog!= null && rewardDialog.isShow()) {
                if (((AdRewardDialog)rewardDialog).getBack() != null){
                    if (url.equals(mAd.getActivityHost())) {
                        ((AdRewardDialog)rewardDialog).getBack().setVisibility(View.GONE);
                    } else {
                        ((AdRewardDialog)rewardDialog).getBack().setVisibility(View.VISIBLE);
                    }
                }
            }
            // Sent after every finished non-blank page, so the page receives the current web view
            // width and height each time.
            callJsFunction((AdWebView)webView);
            MaidianUtil.build("onPageFinished",mAd).set("url",url).post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setIvBackVisibility(int visibility) {
        // Reads the ad's activity dialog as an AdActivityDialog to reach its back icon.
        ImageView ivBack = ((AdActivityDialog) mAd.getActivityDialog()).getIvBack();
       if( ivBack != null) {
           ivBack.setVisibility(visibility);
       }
    }


    /**
     * @param url 当前页面的url地址
     */
    private void setActivityHost(String url) {
        try {
            URL parsedUrl = new URL(url);
            String scheme = parsedUrl.getProtocol();
            String host = scheme + "://" + parsedUrl.getHost() + "/";
            AdLogUtils.vTag(TAG, "ActivityHost====>" + host);
            mAd.setActivityHost(host);
        } catch (Exception e) {
            mAd.setActivityHost("https://activity.example/");
        }
    }

    private void callJsFunction(AdWebView adWebView) throws JSONException {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sdkVersion", "2.4.0.0");
        jsonObject.put("appName", "" +FoxBaseCommonUtils.getAppName());
        jsonObject.put("manufacturer", Build.MANUFACTURER + "");
        jsonObject.put("model", FoxBaseCommonUtils.getModel() + "");
        jsonObject.put("androidId", FoxBaseCommonUtils.getAndroidID() + "");
        jsonObject.put("osVersion", Build.VERSION.RELEASE + "");
        jsonObject.put("appKey", mAd ==null?"":mAd.getAppKey()+"");
        jsonObject.put("slotId", mAd ==null?"": mAd.getSlotId()+"");
        jsonObject.put("os", "Android");
        String md = TuiaUtil.getMD(FoxBaseUtils.getApp());
        jsonObject.put("md", md);
        long ts = System.currentTimeMillis();
        jsonObject.put("timestamp", ts);
        // Math.random is in [0,1), so (r*9+1)*100000 is in [100000,1000000) and truncation gives
        // 100000 to 999999, always six digits.
        int nonce = (int)((Math.random() * 9 + 1) * 100000);// six-digit random nonce
        jsonObject.put("nonce", nonce);
        String decodeMd = md;
        try {
            // md is URL-decoded twice before signing, while the JSON carries the raw md; if
            // decoding throws UnsupportedEncodingException the raw value is signed.
            decodeMd = URLDecoder.decode(URLDecoder.decode(md, "UTF-8"), "UTF-8");
            AdLogUtils.dTag(null, "md  is  " + md,"  meDecod is  "+decodeMd);
        } catch (UnsupportedEncodingException e) {
        }
        // Signs with the app secret, decoded md, and the same nonce and timestamp that are placed
        // in the JSON.
        String sign = TuiaUtil.getSHA(TuiaAdConfig.getAppSecret(), decodeMd, nonce, ts);
        AdLogUtils.dTag(null, "md  is  " + md,"  meDecod is  "+decodeMd, " signature is "+sign);
        jsonObject.put("signature", sign);
        jsonObject.put("device_Id", mAd ==null?"": mAd.getDeviceId()+"");
        jsonObject.put("userId", mAd ==null?"": mAd.getUserId()+"");
        // "pop" when the ad has no wrap view, "insert" otherwise.
        jsonObject.put("type", mAd.getAdWrap()==null?"pop":"insert");
        // Density is truncated to an integer: 2.75 is sent as "2".
        jsonObject.put("dpr", "" + (int) FoxBaseScreenUtils.getScreenDensity());
        jsonObject.put("webViewWidth", adWebView.getWidth());
        jsonObject.put("webViewHeight", adWebView.getHeight());

        // No response handler is passed, so nothing from the page's reply is used.
        adWebView.callHandler("functionInJs", jsonObject.toString(), null);
    }


    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        super.doUpdateVisitedHistory(webView, url, isReload);
    }



    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        try {
            if (url == null) {

                return false;
            }
            // The bridge's own URLs are handled by the superclass first; true means the load is
            // consumed.
            if (super.shouldOverrideUrlLoading(webView, url)) {

                return true;
            }
            if (url.startsWith(AdConstants.KEY_URL_HTTP) || url.startsWith(AdConstants.KEY_URL_HTTPS)) {

                // From API 26 up, returning false lets the WebView load http and https links
                // itself; below that, the URL is loaded here and true is returned.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    return false;

                if (webView != null)
                    webView.loadUrl(url);
                return true;
            } else {

                // Other schemes are opened as a URI through an activity started with the
                // application context.
                Uri uri = Uri.parse(url);
                FoxBaseCommonUtils.startActivity(FoxBaseUtils.getApp(), uri);

                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only after an exception, so a URL that throws is consumed and not loaded.
        return true;
    }
}
