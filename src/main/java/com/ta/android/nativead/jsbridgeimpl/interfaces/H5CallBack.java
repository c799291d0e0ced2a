package com.ta.android.nativead.jsbridgeimpl.interfaces;

import org.json.JSONObject;

/**
 * description : h5回调sdk
 *
 */
public interface H5CallBack {

    /**
     * Each event arrives with the type of the web view that made the call and a JSON payload
     * taken from the page.
     */
    void modalClose(int webViewType, JSONObject data);

    void modalShow(int webViewType, JSONObject data);

    void initRewardWebView(int webViewType,JSONObject data);

    void btnClick(int webViewType, JSONObject data);

    void imgClick(int webViewType, JSONObject data);

    void hasNoTimes(int webViewType, JSONObject data);

    void userStartBtn(int webViewType, JSONObject data);

    void jump2Land(int webViewType, JSONObject data);

    void myPrize(int webViewType, JSONObject data);

    void changeActivity(int webViewType, JSONObject data);


    /**
     * Visibility setters take a plain flag and carry no web view type or payload.
     */
    void setRewardShow(boolean isShow);

    void setLandPageShow(boolean isShow);
}
