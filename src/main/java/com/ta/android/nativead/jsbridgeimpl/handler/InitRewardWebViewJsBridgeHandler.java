/*
 * Handles the h5 "initRewardWebView" call by passing its data object and the web view's type code
 * to the host callback's initRewardWebView.
 */
package com.ta.android.nativead.jsbridgeimpl.handler;

import android.util.Log;

import com.ta.android.nativead.jsbridge.CallBackFunction;
import com.ta.android.nativead.jsbridgeimpl.BaseJsBridgeWebView;
import com.ta.android.nativead.jsbridgeimpl.bean.JsBridgeHandlerName;
import com.ta.android.nativead.jsbridgeimpl.interfaces.H5CallBack;

import org.json.JSONObject;

public class InitRewardWebViewJsBridgeHandler extends BaseJsBridgeHandler {
    public InitRewardWebViewJsBridgeHandler(BaseJsBridgeWebView webView, H5CallBack callBack) {
        super(webView, callBack);
    }

    @Override
    public String getName() {
        return JsBridgeHandlerName.initRewardWebView;
    }

    @Override
    public void callBack(JSONObject param, CallBackFunction callBackFunction) {
        Log.v(TAG, "====callBack=======");
        // Skipped when no host callback was given. The type code lets one callback tell apart, for
        // example, a view built with WEBVIEW_TYPE_REWARD (200) from one built with
        // WEBVIEW_TYPE_ACTIVITY (100).
        if (mJsBridgeCallBack != null) {
            mJsBridgeCallBack.initRewardWebView(mWebView.getWebViewType(),param);
        }
    }

}
