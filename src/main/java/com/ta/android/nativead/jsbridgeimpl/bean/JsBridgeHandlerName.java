/*
 * Handler names under which native code and the h5 page address each other. The value is the wire
 * name. For REWARD_DIALOGSHOW ("beforeModalShow") and JUMP2LAND ("jumpToLand"), the value differs
 * from the constant's name, so renaming a value changes the name h5 must use.
 */
package com.ta.android.nativead.jsbridgeimpl.bean;

public class JsBridgeHandlerName {

    public static final String MODAL_CLOSE = "modalClose";
    public static final String IMG_CLICK = "imgClick";
    public static final String BTN_CLICK = "btnClick";
    public static final String MODAL_SHOW = "modalShow";
    public static final String initRewardWebView = "initRewardWebView";
    public static final String HAS_NO_TIMES = "hasNoTimes";
    public static final String USER_START_BTN = "userStartBtn";
    public static final String JUMP2LAND = "jumpToLand";
    public static final String GET_INFO = "getInfo";
    public static final String GET_ACT_INFO = "getActInfo";
    public static final String MY_PRIZE = "myPrize";
    public static final String CHANGE_ACTIVITY = "changeActivity";
    public static final String REWARD_DIALOGSHOW = "beforeModalShow";


}
