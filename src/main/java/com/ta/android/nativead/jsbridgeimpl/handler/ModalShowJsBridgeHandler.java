/*
 * Bridge handler for the modal-show call that tells the H5CallBack's modalShow which web view type
 * opened a modal and with which parameters, and then acknowledges the page.
 */
package com.ta.android.nativead.jsbridgeimpl.handler;

import android.util.Log;

import com.ta.android.nativead.jsbridge.CallBackFunction;
import com.ta.android.nativead.jsbridgeimpl.BaseJsBridgeWebView;
import com.ta.android.nativead.jsbridgeimpl.bean.JsBridgeHandlerName;
import com.ta.android.nativead.jsbridgeimpl.interfaces.H5CallBack;

import org.json.JSONObject;

public class ModalShowJsBridgeHandler extends BaseJsBridgeHandler {
    public ModalShowJsBridgeHandler(BaseJsBridgeWebView webView, H5CallBack callBack) {
        super(webView, callBack);
    }

    @Override
    public String getName() {
        return JsBridgeHandlerName.MODAL_SHOW;
    }

    /**
     * Notifies the callback first, then answers h5 with the plain string "close" whenever a reply
     * function exists, even with no callback set.
     */
    @Override
    public void callBack(JSONObject param, CallBackFunction callBackFunction) {
        Log.v(TAG, "====callBack======= ModalShowJsBridgeHandler");
        if (mJsBridgeCallBack != null) {
            mJsBridgeCallBack.modalShow(mWebView.getWebViewType(), param);
        }
        if (callBackFunction != null) {
            // The page receives this as responseData under its callbackId; if the page sent no
            // callbackId, BridgeWebView's reply function drops it.
            callBackFunction.onCallBack("close");
        }
    }
}
