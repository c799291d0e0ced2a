/*
 * Answers the h5 "getInfo" call with a JSON string of device and SDK details: SDK version name,
 * app name, manufacturer, model and Android ID. These are taken from FoxBaseCommonUtils or Build.
 */
package com.ta.android.nativead.jsbridgeimpl.handler;

import android.os.Build;
import android.util.Log;

import com.ta.android.base.util.FoxBaseCommonUtils;
import com.ta.android.nativead.jsbridge.CallBackFunction;
import com.ta.android.nativead.jsbridgeimpl.BaseJsBridgeWebView;
import com.ta.android.nativead.jsbridgeimpl.bean.JsBridgeHandlerName;
import com.ta.android.nativead.jsbridgeimpl.interfaces.H5CallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInfoJsBridgeHandler extends BaseJsBridgeHandler {

    public GetInfoJsBridgeHandler(BaseJsBridgeWebView webView, H5CallBack callBack) {
        super(webView, callBack);
    }

    @Override
    public String getName() {
        return JsBridgeHandlerName.GET_INFO;
    }

    @Override
    public void callBack(JSONObject param, CallBackFunction callBackFunction) {
        Log.v(TAG, "====callBack=======");
        // The reply goes only through the supplied function. If that function is null, the details
        // are not gathered.
        if (callBackFunction != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                // Prefixing "" makes every field a string, so a null source value is sent as the
                // text "null" rather than the key being omitted.
                jsonObject.put("sdkVersion", "" + FoxBaseCommonUtils.getSDKVersionName());
                jsonObject.put("appName", "" + FoxBaseCommonUtils.getAppName());
                jsonObject.put("manufacturer", "" + Build.MANUFACTURER);
                jsonObject.put("model", "" + FoxBaseCommonUtils.getModel());
                jsonObject.put("androidId", "" + FoxBaseCommonUtils.getAndroidID());
                callBackFunction.onCallBack(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
