/*
 * Builds the fixed set of nine bridge handlers for one web view. All of them share the web view
 * and host callback given to the constructor, and JsBridgeInject registers them in list order.
 */
package com.ta.android.nativead.jsbridgeimpl.handler;

import com.ta.android.nativead.Ad;
import com.ta.android.nativead.jsbridgeimpl.BaseJsBridgeWebView;
import com.ta.android.nativead.jsbridgeimpl.interfaces.H5CallBack;

import java.util.ArrayList;
import java.util.List;

public class JsBridgeList {
    private BaseJsBridgeWebView mWebView;
    private H5CallBack mJsBridgeCallBack;

    public JsBridgeList(BaseJsBridgeWebView webView, H5CallBack callBack) {
        mWebView = webView;
        mJsBridgeCallBack = callBack;
    }

    /**
     * Each call creates fresh handler instances. Only GetActInfoJsBridgeHandler receives ad; the
     * others work from the web view and callback alone. Adding a handler to this list is enough
     * for JsBridgeInject to register it.
     */
    public List<BaseJsBridgeHandler> getCommHandlers(Ad ad) {
        List<BaseJsBridgeHandler> handlers = new ArrayList<>();
        handlers.add(new GetActInfoJsBridgeHandler(ad, mWebView, mJsBridgeCallBack));
        handlers.add(new ModalCloseJsBridgeHandler(mWebView, mJsBridgeCallBack));
        handlers.add(new ModalShowJsBridgeHandler(mWebView, mJsBridgeCallBack));
        handlers.add(new Jump2LandJsBridgeHandler(mWebView, mJsBridgeCallBack));
        handlers.add(new GetInfoJsBridgeHandler(mWebView, mJsBridgeCallBack));
        handlers.add(new MyPrizeJsBridgeHandler(mWebView, mJsBridgeCallBack));
        handlers.add(new ChangeActivityJsBridgeHandler(mWebView, mJsBridgeCallBack));
        handlers.add(new InitRewardWebViewJsBridgeHandler(mWebView, mJsBridgeCallBack));
        handlers.add(new RewardDialogBridgeHandler(mWebView, mJsBridgeCallBack));
        return handlers;
    }
}
