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
     * Builds fresh handler instances on each call, all sharing this web view and callback; only
     * GetActInfo also receives the ad. JsBridgeInject registers every entry under its getName(),
     * so each name should be distinct.
     */
    public List<BaseJsBridgeHandler> getCommHandlers(Ad ad) {
        List<BaseJsBridgeHandler> leftJsBridgeHandlers = new ArrayList<>();
        leftJsBridgeHandlers.add(new GetActInfoJsBridgeHandler(ad, mWebView, mJsBridgeCallBack));
        leftJsBridgeHandlers.add(new MoadlCloseJsBridgeHandler(mWebView, mJsBridgeCallBack));
        leftJsBridgeHandlers.add(new MoadlShowJsBridgeHandler(mWebView, mJsBridgeCallBack));
        leftJsBridgeHandlers.add(new Jump2LandJsBridgeHandler(mWebView, mJsBridgeCallBack));
        leftJsBridgeHandlers.add(new GetInfoJsBridgeHandler(mWebView, mJsBridgeCallBack));
        leftJsBridgeHandlers.add(new MyPrizeJsBridgeHandler(mWebView, mJsBridgeCallBack));
        leftJsBridgeHandlers.add(new ChangeActivityJsBridgeHandler(mWebView, mJsBridgeCallBack));
        leftJsBridgeHandlers.add(new InitRewardWebViewJsBridgeHandler(mWebView, mJsBridgeCallBack));
        leftJsBridgeHandlers.add(new RewardDialogBridgeHandler(mWebView, mJsBridgeCallBack));
        return leftJsBridgeHandlers;
    }
}
