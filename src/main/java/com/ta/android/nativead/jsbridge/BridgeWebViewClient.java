/*
 * Routes URLs of the bridge's own scheme to the BridgeWebView instead of loading them, and loads
 * the bridge script into every page once it finishes.
 */
package com.ta.android.nativead.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ta.android.base.util.FoxBaseResourceUtils;

/**
 * Injects the page side of the bridge when a page has finished, and takes the bridge's own URLs
 * away from navigation.
 */
public class BridgeWebViewClient extends WebViewClient {

    private static final String BRIDGE_JS = "WebViewJavascriptBridge.js";

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null URL or one outside the bridge scheme returns false, so the WebView loads it as
        // usual.
        if (url == null || !url.startsWith(BridgeWebView.SCHEME)) {
            return false;
        }
        // Return URLs are checked before queue URLs, and any other URL of the scheme is still
        // consumed with no action.
        if (url.startsWith(BridgeWebView.RETURN_URL)) {
            webView.handleReturnData(url);
        } else if (url.startsWith(BridgeWebView.QUEUE_URL)) {
            webView.flushMessageQueue();
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This runs after every finished page, because a new page starts without the previous
        // page's JavaScript.
        view.evaluateJavascript(FoxBaseResourceUtils.readAssets2String(BRIDGE_JS, "UTF-8"), null);
    }
}
