/*
 * Bridge web view tagged with an integer type code fixed at construction. Handlers read the code
 * through getWebViewType to tell the host callback which kind of page raised a call.
 */
package com.ta.android.nativead.jsbridgeimpl;

import android.content.Context;

import com.ta.android.nativead.jsbridge.BridgeWebView;

public class BaseJsBridgeWebView extends BridgeWebView {

    public static final int WEBVIEW_TYPE_ACTIVITY = 100;
    public static final int WEBVIEW_TYPE_REWARD = 200;
    public static final int WEBVIEW_TYPE_INSERT = 300;
    public static final int WEBVIEW_TYPE_MY_PRIZE = 400;

    private int mWebViewType;

    public int getWebViewType() {
        return mWebViewType;
    }

    public BaseJsBridgeWebView(Context context, int webViewType) {
        super(context);
        mWebViewType = webViewType;
    }
}
