/*
 * Callbacks for ad load success or failure and for the show and close of the activity, reward and
 * prize views.
 */
package com.ta.android.nativead;

public interface AdCallBack {

    void onReceiveAd();

    void onFailedToReceiveAd();

    void onActivityClose();

    void onActivityShow();

    void onRewardClose();

    void onRewardShow();


    void onPrizeClose();

    void onPrizeShow();

}
