package com.ta.android.nativead.jsbridge;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Injects the page side of the bridge when a page has finished, and takes the bridge's own URLs
 * away from navigation.
 */
public class BridgeWebViewClient extends WebViewClient {

    private static final String TAG = "BridgeWebViewClient";
    static final String BRIDGE_JS = "WebViewJavascriptBridge.js";

    private BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || !url.startsWith(BridgeWebView.SCHEME)) {
            return false;
        }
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
        try (InputStream in = view.getContext().getAssets().open(BRIDGE_JS)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            view.evaluateJavascript(out.toString("UTF-8"), null);
        } catch (IOException e) {
            Log.e(TAG, "can't read " + BRIDGE_JS, e);
        }
    }
}
