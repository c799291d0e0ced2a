package com.ta.android.nativead.jsbridgeimpl.interfaces;

import android.webkit.WebView;

/**
 * description : webview事件回调
 *
 */
public interface WebViewCallBack {

    /**
     * Reports the page's close request together with the type of its web view.
     */
    void close(int webViewType);

    /**
     * Passes the finished WebView back so the receiver can act on that same instance.
     */
    void onPageFinished(WebView webView,int webViewType);
}
