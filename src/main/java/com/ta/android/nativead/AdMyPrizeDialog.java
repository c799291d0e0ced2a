/*
 * Full-screen popup with its own WebView taken from the layout, into which callers load pages
 * through loadUrl or getAdWebView. initView installs a client that cancels any page with an SSL
 * error and dismisses the popup once the blank page finishes loading. The back icon walks the page
 * history and, when none is left, dismisses, loads the blank page and clears history, so the next
 * opening starts empty. initConfig applies the web settings and sends every download to
 * downloadAndInstall with the activity and the ad's slot id.
 */
package com.ta.android.nativead;

import android.app.Activity;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ta.android.base.util.xpopup.impl.FullScreenPopupView;
import com.ta.android.nativead.util.TuiaUtil;

class AdMyPrizeDialog extends FullScreenPopupView {
    private static String TAG = "AdMyPrizeDialog";
    private Activity mActivity;
    WebView mAdWebView;
    ImageView mBack;
    private Ad mAd ;


    /**
     * The activity stored here becomes the context that the download listener passes to
     * downloadAndInstall.
     */
    protected AdMyPrizeDialog(@NonNull Activity context, Ad ad) {
        super(context);
        this.mActivity = context;

        mAd = ad;
        initView();
    }

    protected int getImplLayoutId() {
        return R.layout.ta_myprize_dialog;
    }
    /**
     * Does nothing while the web view is null; after the constructor it is set from the layout.
     */
    public void loadUrl(String url){
        if (mAdWebView!=null){
            mAdWebView.loadUrl(url);
        }
    }

    public WebView getAdWebView() {
        return mAdWebView;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    private void initView() {
        mAdWebView = findViewById(R.id.ad_webView);
        mAdWebView.setWebChromeClient(new WebChromeClient());
        mAdWebView.setWebViewClient(new WebViewClient(){
                                 @Override
                   public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {

                                     // Cancelling refuses the page on any certificate error
                                     // instead of proceeding to load it.
                                     sslErrorHandler.cancel();
                                 }
                                 @Override
                   public void onPageFinished(WebView view, String url) {

                       // Finishing the blank URL is the close signal: any load of it, including
                       // the one from the back icon, dismisses the popup.
                       if (url.equals(Ad.BLANK_URL)){
                           dismiss();
                       }
                       super.onPageFinished(view, url);
                   }
        });

        initConfig(mAdWebView);
        mBack = findViewById(R.id.iv_back);
        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdWebView.canGoBack()) {
                    back();
                } else {
                    // No history left: close, then blank the page and clear history so a later
                    // opening neither shows the old page nor can go back into it.
                    dismiss();
                    mAdWebView.loadUrl(Ad.BLANK_URL);
                    mAdWebView.clearHistory();
                }
            }
        });
    }

    public void initConfig(WebView webView) {
        // The layer type is set on this popup view, not on the web view passed in: hardware from
        // KitKat up, software below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings websetting = webView.getSettings();
        websetting.setJavaScriptEnabled(true);
        websetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        websetting.setGeolocationEnabled(false);
        websetting.setSupportZoom(false);
        websetting.setLoadWithOverviewMode(true);
        websetting.setBuiltInZoomControls(false);
        // Wide viewport is off here, while AdWebView turns it on; pages lay out at device width.
        websetting.setUseWideViewPort(false);
        websetting.setSupportMultipleWindows(true);
        websetting.supportMultipleWindows();
        websetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        websetting.setBlockNetworkImage(false);
        websetting.setLoadsImagesAutomatically(true);
        // Set true to enable local file system access for WebView
        websetting.setAllowFileAccess(true);
        websetting.setPluginState(WebSettings.PluginState.ON);
        websetting.setJavaScriptCanOpenWindowsAutomatically(true);
        websetting.setAllowContentAccess(true);
        websetting.setTextZoom(100);
        websetting.setDomStorageEnabled(true);
        // Every load goes to the network; AdWebView uses LOAD_DEFAULT, which reuses cached
        // responses.
        websetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        websetting.setDatabaseEnabled(true);
        websetting.setDomStorageEnabled(true);
        websetting.setAppCacheEnabled(true);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            websetting.setMediaPlaybackRequiresUserGesture(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            websetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // An empty slot id is passed when there is no ad.
                TuiaUtil.downloadAndInstall(mActivity, mAd != null ? mAd.getSlotId() : "", url);
            }
        });
    }


    /**
     * Checks canGoBack again so calling it directly with no history does nothing.
     */
    private void back() {
        if (mAdWebView != null && mAdWebView.canGoBack()) {
            mAdWebView.goBack();
        }
    }

}
