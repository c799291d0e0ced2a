/*
 * Registers on one web view every handler that JsBridgeList builds. Each handler is wrapped so the
 * raw message from h5 is parsed, and only its inner "data" object reaches the handler's callBack.
 * Any exception thrown while parsing, or inside callBack, becomes an error message sent back to
 * h5.
 */
package com.ta.android.nativead.jsbridgeimpl;

import android.util.Log;

import com.ta.android.nativead.Ad;
import com.ta.android.nativead.jsbridge.BridgeHandler;
import com.ta.android.nativead.jsbridge.CallBackFunction;
import com.ta.android.nativead.jsbridgeimpl.handler.BaseJsBridgeHandler;
import com.ta.android.nativead.jsbridgeimpl.handler.JsBridgeList;
import com.ta.android.nativead.jsbridgeimpl.interfaces.H5CallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class JsBridgeInject {

    private static final String TAG = "JsBridgeInject";

    public void inject(final Ad ad, BaseJsBridgeWebView webView, final H5CallBack callBack) {
        Log.v(TAG, webView.getWebViewType() + "=====inject======");
        JsBridgeList jsBridgeList = new JsBridgeList(webView, callBack);
        List<BaseJsBridgeHandler> baseJsBridgeHandlers = jsBridgeList.getCommHandlers(ad);
        for (final BaseJsBridgeHandler jsBridgeHandler : baseJsBridgeHandlers) {
            webView.registerHandler(jsBridgeHandler.getName(), new BridgeHandler() {

                @Override
                public void handler(String data, CallBackFunction function) {

                    Log.i(TAG, "handler = " + jsBridgeHandler.getName() + ", data from web = " + data);
                    try {
                        // Example: the message {"data":{"type":"modal"}} yields {"type":"modal"}.
                        // A message without a "data" object throws here and takes the error path
                        // below.
                        JSONObject jsonObject = new JSONObject(data);
                        JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                        jsBridgeHandler.callBack(dataJsonObject, function);

                    } catch (Exception e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        JSONObject errorJson = new JSONObject();
                        try {
                            // The error reply goes through the handler's callH5Msg under the name
                            // "error" with code -200, not through the function supplied for this
                            // call. A null exception message appears as "null" in the text.
                            errorJson.put("code", -200);
                            errorJson.put("data", "");
                            errorJson.put("message", "js调用本地方法发生如下错误:" + e.getMessage());
                            jsBridgeHandler.callH5Msg("error", errorJson.toString());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }

                }
            });
        }

    }

}
