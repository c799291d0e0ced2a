/*
 * Bridge handler for the my-prize call that hands the page's parameters and the web view type to
 * the H5CallBack's myPrize; when no callback was given, the page's call changes nothing.
 */
package com.ta.android.nativead.jsbridgeimpl.handler;

import com.ta.android.nativead.jsbridge.CallBackFunction;
import com.ta.android.nativead.jsbridgeimpl.BaseJsBridgeWebView;
import com.ta.android.nativead.jsbridgeimpl.bean.JsBridgeHandlerName;
import com.ta.android.nativead.jsbridgeimpl.interfaces.H5CallBack;

import org.json.JSONObject;

public class MyPrizeJsBridgeHandler extends BaseJsBridgeHandler {
    public MyPrizeJsBridgeHandler(BaseJsBridgeWebView webView, H5CallBack callBack) {
        super(webView, callBack);
    }

    @Override
    public String getName() {
        return JsBridgeHandlerName.MY_PRIZE;
    }

    /**
     * Forwards the data to myPrize with the web view type; no reply is sent.
     */
    @Override
    public void callBack(JSONObject param, CallBackFunction callBackFunction) {
        if (mJsBridgeCallBack != null) {
            mJsBridgeCallBack.myPrize(mWebView.getWebViewType(), param);
        }
    }
}
