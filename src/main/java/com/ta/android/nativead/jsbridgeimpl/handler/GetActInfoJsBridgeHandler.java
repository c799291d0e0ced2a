/*
 * Bridge handler for the get-act-info call that answers the page with the Ad's current data
 * serialised by Gson. The Ad is read on every call, so the answer reflects whichever ad it holds
 * at that moment.
 */
package com.ta.android.nativead.jsbridgeimpl.handler;

import android.util.Log;

import com.google.gson.Gson;
import com.ta.android.nativead.Ad;
import com.ta.android.nativead.jsbridge.CallBackFunction;
import com.ta.android.nativead.jsbridgeimpl.BaseJsBridgeWebView;
import com.ta.android.nativead.jsbridgeimpl.bean.JsBridgeHandlerName;
import com.ta.android.nativead.jsbridgeimpl.interfaces.H5CallBack;

import org.json.JSONObject;

public class GetActInfoJsBridgeHandler extends BaseJsBridgeHandler {

    private Ad mAd;

    public GetActInfoJsBridgeHandler(Ad ad, BaseJsBridgeWebView webView, H5CallBack callBack) {
        super(webView, callBack);
        mAd = ad;
    }

    @Override
    public String getName() {
        return JsBridgeHandlerName.GET_ACT_INFO;
    }

    /**
     * Answers with the loaded ad's data as JSON, or "{}" before an ad has loaded.
     */
    @Override
    public void callBack(JSONObject param, CallBackFunction callBackFunction) {
        Log.v(TAG, "====callBack=======");
        // With no reply function the call has no effect, because reading the data is all it does.
        if (callBackFunction != null) {
            boolean hasData = mAd != null && mAd.getData() != null;
            callBackFunction.onCallBack(hasData ? new Gson().toJson(mAd.getData()) : "{}");
        }
    }
}
