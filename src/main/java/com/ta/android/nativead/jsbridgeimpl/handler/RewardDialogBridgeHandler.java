/*
 * Handles the h5 "beforeModalShow" call by reading its "type" field. It then sets two mutually
 * exclusive flags on the host callback: reward shown or landing page shown.
 */
package com.ta.android.nativead.jsbridgeimpl.handler;

import com.ta.android.nativead.jsbridge.CallBackFunction;
import com.ta.android.nativead.jsbridgeimpl.BaseJsBridgeWebView;
import com.ta.android.nativead.jsbridgeimpl.bean.JsBridgeHandlerName;
import com.ta.android.nativead.jsbridgeimpl.interfaces.H5CallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 激励广告弹窗的
 */
public class RewardDialogBridgeHandler extends BaseJsBridgeHandler {
    public RewardDialogBridgeHandler(BaseJsBridgeWebView webView, H5CallBack callBack) {
        super(webView, callBack);
    }

    @Override
    public String getName() {
        return JsBridgeHandlerName.REWARD_DIALOGSHOW;
    }

    @Override
    public void callBack(JSONObject param, CallBackFunction callBackFunction) {
        if (mJsBridgeCallBack != null) {
            try {
                String type = param.getString("type");
                // Example: "modal" sets reward true and land page false, and "landpage" does the
                // reverse. Any other value changes neither flag.
                if (type.equals("modal")) {
                    mJsBridgeCallBack.setRewardShow(true);
                    mJsBridgeCallBack.setLandPageShow(false);
                } else if (type.equals("landpage")) {
                    mJsBridgeCallBack.setLandPageShow(true);
                    mJsBridgeCallBack.setRewardShow(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
