/*
 * Builds an Ad for one slot when the screen is created, gives it the app key and secret, and
 * initialises it with a callback that logs each SDK event and records it in received. Loading
 * starts at once. Back presses go to the ad first and reach the activity only when the ad does not
 * take them. onDestroy releases the ad before the activity itself is torn down.
 */
package com.ta.android.nativead.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.ta.android.nativead.Ad;
import com.ta.android.nativead.DefaultAdCallBack;
import com.ta.android.nativead.bean.AdResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * An app screen that shows an ad the way an app would: as a dialog over its own content.
 */
public class ExampleActivity extends Activity {

    public static final String APP_KEY = "example-app-key";
    public static final String APP_SECRET = "example-app-secret";
    public static final String SLOT_ID = "example-slot";

    /** What the SDK has told this screen, in order. */
    public final List<String> received = new ArrayList<>();

    private Ad mAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAd = new Ad(APP_KEY, SLOT_ID, "example-user");
        mAd.setConfigInfo(APP_KEY, APP_SECRET);
        // A null container makes the ad appear as a dialog rather than inside one of this screen's
        // views, as AdTest's init(null) cases show.
        mAd.init(this, null, Ad.AD_URL_NEW, new DefaultAdCallBack() {
            @Override
            public void onReceiveAd(AdResponseBean.DataBean data) {
                log("onReceiveAd " + data.getActivityUrl());
            }

            @Override
            public void onFailedToReceiveAd() {
                log("onFailedToReceiveAd");
            }

            @Override
            public void onActivityShow() {
                log("onActivityShow");
            }

            @Override
            public void onActivityClose() {
                log("onActivityClose");
            }
        });
        // false asks for the ad to be shown once it arrives; with true, AdTest shows the ad is
        // only kept.
        mAd.loadAd(this, false);
    }

    private void log(String event) {
        Log.i("ExampleActivity", event);
        received.add(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mAd.onKeyBack(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        mAd.destroy();
        super.onDestroy();
    }
}
