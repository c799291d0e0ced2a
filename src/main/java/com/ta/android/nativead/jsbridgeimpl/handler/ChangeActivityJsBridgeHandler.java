/*
 * Handles the h5 "changeActivity" call by forwarding the call's data object, together with the web
 * view's type code, to the host H5CallBack.
 */
package com.ta.android.nativead.jsbridgeimpl.handler;

import android.util.Log;

import com.ta.android.nativead.jsbridge.CallBackFunction;
import com.ta.android.nativead.jsbridgeimpl.BaseJsBridgeWebView;
import com.ta.android.nativead.jsbridgeimpl.bean.JsBridgeHandlerName;
import com.ta.android.nativead.jsbridgeimpl.interfaces.H5CallBack;

import org.json.JSONObject;

public class ChangeActivityJsBridgeHandler extends BaseJsBridgeHandler {
    public ChangeActivityJsBridgeHandler(BaseJsBridgeWebView webView, H5CallBack callBack) {
        super(webView, callBack);
    }

    @Override
    public String getName() {
        return JsBridgeHandlerName.CHANGE_ACTIVITY;
    }

    @Override
    public void callBack(JSONObject param, CallBackFunction callBackFunction) {
        Log.v(TAG, "====callBack=======");
        // With no host callback the call is dropped. Nothing is returned to h5 on either path.
        if (mJsBridgeCallBack != null) {
            mJsBridgeCallBack.changeActivity(mWebView.getWebViewType(),param);
        }
    }
}
