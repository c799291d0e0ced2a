/*
 * Bridge handler for the modal-close call: it passes the page's parameters, together with the type
 * of the web view it was built with, to the H5CallBack's modalClose. With no callback set, the
 * message is dropped.
 */
package com.ta.android.nativead.jsbridgeimpl.handler;

import com.ta.android.nativead.jsbridge.CallBackFunction;
import com.ta.android.nativead.jsbridgeimpl.BaseJsBridgeWebView;
import com.ta.android.nativead.jsbridgeimpl.bean.JsBridgeHandlerName;
import com.ta.android.nativead.jsbridgeimpl.interfaces.H5CallBack;

import org.json.JSONObject;

public class ModalCloseJsBridgeHandler extends BaseJsBridgeHandler {
    public ModalCloseJsBridgeHandler(BaseJsBridgeWebView webView, H5CallBack callBack) {
        super(webView, callBack);
    }

    @Override
    public String getName() {
        return JsBridgeHandlerName.MODAL_CLOSE;
    }

    /**
     * Forwards the data to modalClose with the web view type; no reply is sent. mWebView must be
     * set whenever a callback is.
     */
    @Override
    public void callBack(JSONObject param, CallBackFunction callBackFunction) {
        if (mJsBridgeCallBack != null) {
            mJsBridgeCallBack.modalClose(mWebView.getWebViewType(), param);
        }

    }
}
