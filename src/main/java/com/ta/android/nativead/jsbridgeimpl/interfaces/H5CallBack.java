package com.ta.android.nativead.jsbridgeimpl.interfaces;

import org.json.JSONObject;

/**
 * description : h5回调sdk
 *
 */
public interface H5CallBack {

    /**
     * Each event arrives with an integer status and a JSON payload taken from the page.
     */
    void modalClose(int status, JSONObject data);

    void modalShow(int status, JSONObject data);

    void initRewardWebView(int status,JSONObject data);

    void btnClick(int status, JSONObject data);

    void imgClick(int status, JSONObject data);

    void hasNoTimes(int status, JSONObject data);

    void userStartBtn(int status, JSONObject data);

    void jump2Land(int status, JSONObject data);

    void myPrize(int status, JSONObject data);

    void changeActivity(int status, JSONObject data);


    /**
     * Visibility setters take a plain flag and carry no status or payload.
     */
    void setRewardShow(boolean isShow);

    void setLandPageShow(boolean isShow);
}
