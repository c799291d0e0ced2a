/*
 * Gives each test a fresh AdServer with fixed key and secret, points the base URL property at it,
 * and builds a plain Activity for the Ad to live in; the server is stopped after each test. The
 * callback records each plain event name in events in call order and keeps the ad's data in
 * received. Tests build Ads with init, drive loads with load, and wait with waitFor, which idles
 * the main looper between checks so that work posted to it, such as callbacks, runs while waiting.
 */
package com.ta.android.nativead;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ta.android.adserver.AdServer;
import com.ta.android.base.okgo.OkGo;
import com.ta.android.base.util.FoxBaseClickUtils;
import com.ta.android.nativead.bean.AdResponseBean;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An app screen with an Ad in it, the stand-in ad server for its network, and what its callback
 * was told.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {

    static final String KEY = "key";
    static final String SECRET = "secret";
    static final String SLOT = "slot";
    static final String USER = "user";
    static final String DEVICE = "dev";

    AdServer server;
    Activity activity;
    Ad ad;
    final List<String> events = new ArrayList<>();
    AdResponseBean.DataBean received;

    /**
     * The data-bearing onReceiveAd only fills received; events gets the plain onReceiveAd, so
     * order checks see one entry per load.
     */
    final DefaultAdCallBack callBack = new DefaultAdCallBack() {
        @Override public void onReceiveAd(AdResponseBean.DataBean data) { received = data; }
        @Override public void onReceiveAd() { events.add("onReceiveAd"); }
        @Override public void onFailedToReceiveAd() { events.add("onFailedToReceiveAd"); }
        @Override public void onActivityClose() { events.add("onActivityClose"); }
        @Override public void onActivityShow() { events.add("onActivityShow"); }
        @Override public void onRewardClose() { events.add("onRewardClose"); }
        @Override public void onRewardShow() { events.add("onRewardShow"); }
        @Override public void onPrizeClose() { events.add("onPrizeClose"); }
        @Override public void onPrizeShow() { events.add("onPrizeShow"); }
    };

    @Before
    public void startServer() throws Exception {
        server = new AdServer(KEY, SECRET);
        System.setProperty(OkGo.BASE_URL_PROPERTY, server.baseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the clock starts anew with each test, the stand-in's last tap does not
        Field lastClick = FoxBaseClickUtils.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        // Long.MIN_VALUE / 2 lies far in the past, yet a current millisecond time minus it still
        // fits in a long, where subtracting MIN_VALUE itself would overflow.
        lastClick.set(null, Long.MIN_VALUE / 2);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** An Ad with the server's keys, initialised as a dialog (wrap null) or embedded in wrap. */
    Ad init(FrameLayout wrap, int adType) {
        ad = new Ad(KEY, SLOT, USER, DEVICE);
        ad.setConfigInfo(KEY, SECRET);
        ad.init(activity, wrap, adType, callBack);
        return ad;
    }

    Ad init(FrameLayout wrap) {
        return init(wrap, Ad.AD_URL_NEW);
    }

    /** loadAd, then waits for its callback. */
    void load(boolean isCache) {
        ad.loadAd(activity, isCache);
        // Either outcome ends the wait, and events from an earlier load count too, which is why
        // tests clear events between loads.
        waitFor(() -> events.contains("onReceiveAd") || events.contains("onFailedToReceiveAd"));
    }

    static void waitFor(BooleanSupplier condition) {
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, at least five seconds,
        // before failing with timed out.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The server had expected requests whose text starts with prefix, once the event that the ad posted after them came. */
    void assertRequests(int expected, String prefix, String afterEvent) {
        // Waits until the event marker is in and at least expected matches are seen, then asserts
        // exactly expected, so extra requests fail; with expected 0 the wait is for the event
        // alone.
        waitFor(() -> count("/index/sdk/event event=" + afterEvent) > 0 && count(prefix) >= expected);
        assertEquals(expected, count(prefix));
    }

    int count(String prefix) {
        // Matches each recorded request's text by prefix, for engine events the path, a space and
        // the posted fields.
        return (int) server.requests().stream().filter(r -> r.startsWith(prefix)).count();
    }

    static ShadowWebView web(WebView view) {
        return shadowOf(view);
    }

    /** Sends the page's bridge messages to the view as the page-side script does. */
    static boolean fromPage(WebView view, String messagesJson) {
        // Uri.encode escapes the JSON so that handleReturnData's URL-decoding restores it; the
        // result tells whether the client took the URL away from navigation.
        return web(view).getWebViewClient().shouldOverrideUrlLoading(view, "tabridge://return/" + Uri.encode(messagesJson));
    }
}
