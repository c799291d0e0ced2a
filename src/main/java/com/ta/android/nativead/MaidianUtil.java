/*
 * Sends a named event to the engine's event endpoint as one POST: build fixes the event and the
 * ad, set adds extra fields, and post sends them. Fields go out as event, then the ad's appKey,
 * adslotId, userId and device_id when an ad was given, then the extras in the order they were set.
 * The response body is ignored, and any exception thrown while building or sending is only
 * printed.
 */
package com.ta.android.nativead;

import com.ta.android.base.okgo.OkGo;
import com.ta.android.base.okgo.callback.StringCallback;
import com.ta.android.base.okgo.model.Response;
import com.ta.android.base.okgo.request.PostRequest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 埋点：事件连同广告的appKey、广告位、用户和设备ID发往引擎，不处理返回
 */
class MaidianUtil {

    private static final String EVENT_URL = "https://engine.adhost.example/index/sdk/event";

    private final String mEvent;
    private final Ad mAd;
    /**
     * Keeps extras in insertion order; setting a key twice keeps its first position but the last
     * value.
     */
    private final Map<String, String> mParams = new LinkedHashMap<>();

    private MaidianUtil(String event, Ad ad) {
        mEvent = event;
        mAd = ad;
    }

    static MaidianUtil build(String event, Ad ad) {
        return new MaidianUtil(event, ad);
    }

    MaidianUtil set(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    void post() {
        try {
            PostRequest<String> request = OkGo.<String>post(EVENT_URL);
            request.params("event", mEvent);
            if (mAd != null) {
                request.params("appKey", mAd.getAppKey())
                        .params("adslotId", mAd.getSlotId())
                        .params("userId", mAd.getUserId())
                        .params("device_id", mAd.getDeviceId());
            }
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                request.params(param.getKey(), param.getValue());
            }
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
