package com.ta.android.nativead.jsbridgeimpl.handler;

import com.ta.android.nativead.jsbridge.CallBackFunction;
import com.ta.android.nativead.jsbridgeimpl.BaseJsBridgeWebView;
import com.ta.android.nativead.jsbridgeimpl.interfaces.H5CallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One named bridge call. Subclasses supply the name and handle the already-unwrapped "data"
 * object.
 */
public abstract class BaseJsBridgeHandler {

    public String TAG;
    protected BaseJsBridgeWebView mWebView;
    protected H5CallBack mJsBridgeCallBack;

    public BaseJsBridgeHandler(BaseJsBridgeWebView webView, H5CallBack callBack) {
        mWebView = webView;
        mJsBridgeCallBack = callBack;
        // Log tag follows the concrete subclass name.
        TAG = getClass().getSimpleName();
    }


    abstract public String getName();

    abstract public void callBack(JSONObject data, CallBackFunction function);

    /**
     * Fire-and-forget call into h5; the reply is discarded. Nothing is sent when mWebView is null
     * or errorJson is not a JSON object.
     */
    public void callH5Msg(String handlerName, String errorJson) {
        try {
            // only valid JSON is passed on to h5
            new JSONObject(errorJson);
            if (mWebView != null)
                mWebView.callHandler(handlerName, errorJson, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
