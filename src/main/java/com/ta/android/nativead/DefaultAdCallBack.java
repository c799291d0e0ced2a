/*
 * Implements every AdCallBack method with an empty body, so a subclass overrides only the events
 * it needs; the extra onReceiveAd overload that carries the ad's data carries no @Override and is
 * empty here too.
 */
package com.ta.android.nativead;

import com.ta.android.nativead.bean.AdResponseBean;

/**
 * 广告回调的默认实现：各方法什么都不做，应用按需重写
 */
public class DefaultAdCallBack implements AdCallBack {

    /**
     * 广告加载成功，带广告数据
     */
    public void onReceiveAd(AdResponseBean.DataBean data) {
    }

    @Override
    public void onReceiveAd() {
    }

    @Override
    public void onFailedToReceiveAd() {
    }

    @Override
    public void onActivityClose() {
    }

    @Override
    public void onActivityShow() {
    }

    @Override
    public void onRewardClose() {
    }

    @Override
    public void onRewardShow() {
    }

    @Override
    public void onPrizeClose() {
    }

    @Override
    public void onPrizeShow() {
    }
}
