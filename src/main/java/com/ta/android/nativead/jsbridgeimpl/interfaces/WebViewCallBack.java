package com.ta.android.nativead.jsbridgeimpl.interfaces;

import android.webkit.WebView;

/**
 * description : webview事件回调
 *
 */
public interface WebViewCallBack {

    /**
     * Reports the page's close request together with its status code.
     */
    void close(int status);

    /**
     * Passes the finished WebView back so the receiver can act on that same instance.
     */
    void onPageFinished(WebView webView,int status);
}
