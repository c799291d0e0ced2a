/*
 * Checks Ad's behaviour against the local AdServer that AdTestBase starts: config keys, the engine
 * URLs that init builds, loading with and without showing, click and exposure reports, hiding,
 * back-key handling across the three dialogs, destroy, and event posting. Most tests begin with
 * init, which makes a fresh Ad with fixed key, slot, user and device ids, so URLs can be compared
 * as exact strings. Plain callbacks land in events and the ad's data in received.
 */
package com.ta.android.nativead;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;
import com.ta.android.base.okgo.OkGo;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import static org.junit.Assert.*;

public class AdTest extends AdTestBase {

    /**
     * One back-press event reused throughout; the MENU case below shows that the keyCode argument,
     * not this event's code, decides whether back is handled.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Test
    public void setConfigInfoTakesBothKeysOrNeither() {
        Ad ad = new Ad(KEY, SLOT);
        ad.setConfigInfo("k2", "s2");
        ad.setConfigInfo("", "s3");
        ad.setConfigInfo("k4", null);
        assertEquals("k2", ad.getAppKey());
        assertEquals("k2", TuiaAdConfig.getAppKey());
        assertEquals("s2", TuiaAdConfig.getAppSecret());
    }

    @Test
    public void initAsDialogBuildsEngineUrlsAndDialogs() {
        init(null);
        // The exact query order is expected: version fields, returnScene 0, the four ids, then
        // useLoading, isEmbed and isNewApi; the old URL type uses another host and path and stops
        // after useLoading.
        assertEquals("https://activity.adhost.example/native/nativeApi?sdkVersionName=2.4.0.0&sdkVersionCode=2400"
                + "&returnScene=0&appKey=key&adslotId=slot&userId=user&device_id=dev&useLoading=1&isEmbed=false&isNewApi=1",
                ad.getCommEngineUrl());
        // The more-activities URL differs by returnScene 2.
        assertTrue(ad.getMoreEngineUrl().contains("returnScene=2&appKey=key&adslotId=slot"));
        assertNotNull(ad.getActivityDialog());
        assertNotNull(ad.getRewardDialog());
        assertNotNull(ad.getMyPrizeDialog());
        assertNull(ad.getInsertWebView());

        init(null, Ad.AD_URL_OLD);
        assertEquals("https://engine.adhost.example/index/activity?sdkVersionName=2.4.0.0&sdkVersionCode=2400"
                + "&returnScene=0&appKey=key&adslotId=slot&userId=user&device_id=dev&useLoading=1", ad.getCommEngineUrl());
    }

    @Test
    public void initFillsDeviceIdFromThePhoneAndUserIdFromTheDevice() {
        ad = new Ad(KEY, SLOT);
        ad.init(activity, null, Ad.AD_URL_NEW, callBack);
        assertTrue(ad.getDeviceId().startsWith("aid"));
        assertEquals(ad.getDeviceId(), ad.getUserId());
        assertTrue(ad.getCommEngineUrl().contains("appKey=key&adslotId=slot&userId=" + ad.getDeviceId() + "&device_id=" + ad.getDeviceId()));
    }

    @Test
    public void initEmbeddedFillsTheContainer() {
        FrameLayout wrap = new FrameLayout(activity);
        // Embedded: the ad's web view becomes the container's first child at full height, the URL
        // says isEmbed=true, and there is no activity dialog, though the reward dialog still
        // exists.
        init(wrap);
        assertSame(ad.getInsertWebView(), wrap.getChildAt(0));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ad.getInsertWebView().getLayoutParams().height);
        assertTrue(ad.getCommEngineUrl().contains("isEmbed=true"));
        assertNull(ad.getActivityDialog());
        assertNotNull(ad.getRewardDialog());
    }

    @Test
    public void loadAdSignsTheRequestAndShowsTheAd() {
        init(null);
        load(false);
        // A showing load gives exactly onReceiveAd then onActivityShow, and the page URL the
        // server returned is loaded into the now-visible activity dialog.
        assertEquals("[onReceiveAd, onActivityShow]", events.toString());
        String url = server.baseUrl() + "/activity/index?adslotId=slot&userId=user";
        assertEquals(url, received.getActivityUrl());
        assertEquals(url, web(ad.getActivityWebView()).getLastLoadedUrl());
        assertTrue(ad.getActivityDialog().isShow());
    }

    @Test
    public void loadAdForTheCacheOnlyKeepsTheAd() {
        init(null);
        // A cache load keeps the data but loads no page and leaves the dialog hidden.
        load(true);
        assertNotNull(ad.getData());
        assertNull(web(ad.getActivityWebView()).getLastLoadedUrl());
        assertFalse(ad.getActivityDialog().isShow());
    }

    @Test
    public void loadAdFailsWithoutSlotOrKeysOrAd() {
        // Three causes each give only onFailedToReceiveAd: no keys set, an empty slot id, and a
        // secret the server rejects, which also leaves no data.
        ad = new Ad(KEY, SLOT);
        ad.init(activity, null, Ad.AD_URL_NEW, callBack);
        load(false);
        assertEquals("[onFailedToReceiveAd]", events.toString());

        events.clear();
        init(null);
        ad.resetSlotId("");
        load(false);
        assertEquals("[onFailedToReceiveAd]", events.toString());

        events.clear();
        init(null);
        ad.setConfigInfo(KEY, "wrong");
        load(false);
        assertEquals("[onFailedToReceiveAd]", events.toString());
        assertNull(ad.getData());
    }

    @Test
    public void loadAdAppendsTheUserIdAndFailsOnHttpErrors() throws Exception {
        // One-element arrays let the handler lambda read a body and status that the test changes
        // between loads.
        String[] answer = {"{\"data\":{\"activityUrl\":\"http://a.example/p\",\"sdkType\":true}}"};
        int[] status = {200};
        // Port 0 picks a free loopback port, and the base URL property then sends requests to this
        // server instead of AdServer.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            byte[] body = answer[0].getBytes();
            exchange.sendResponseHeaders(status[0], body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        System.setProperty(OkGo.BASE_URL_PROPERTY, "http://127.0.0.1:" + http.getAddress().getPort());
        try {
            init(null);
            load(true);
            // An sdkType true answer is accepted and userId is appended to the activity URL as a
            // query parameter.
            assertEquals("http://a.example/p?userId=user", received.getActivityUrl());

            events.clear();
            answer[0] = "{\"data\":{\"activityUrl\":\"http://a.example/p\",\"sdkType\":false}}";
            // sdkType false counts as a failure, and so does status 500 with an accepted body.
            load(true);
            assertEquals("[onFailedToReceiveAd]", events.toString());

            events.clear();
            status[0] = 500;
            load(true);
            assertEquals("[onFailedToReceiveAd]", events.toString());
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void showLoadsTheAdAndReportsTheClickOnce() {
        init(null);
        load(true);
        // A second show adds no callback: events still hold a single onActivityShow.
        ad.show();
        ad.show();
        assertEquals("[onReceiveAd, onActivityShow]", events.toString());
        assertEquals(received.getActivityUrl(), web(ad.getActivityWebView()).getLastLoadedUrl());
        // Waiting for both show events gives a click report from the second show time to arrive if
        // one were sent, so the count of one is meaningful.
        waitFor(() -> count("/index/sdk/event event=show") == 2);
        assertRequests(1, "/report/click?adslotId=slot", "show");
    }

    @Test
    public void showWithoutAnAdLoadsTheEngine() {
        init(null);
        // Without an ad, show loads the common engine URL in the dialog and reports no click;
        // embedded after a cache load, the ad's own page goes into the embedded view.
        ad.show();
        assertEquals(ad.getCommEngineUrl(), web(ad.getActivityWebView()).getLastLoadedUrl());
        assertTrue(ad.getActivityDialog().isShow());
        assertRequests(0, "/report/click", "show");

        FrameLayout wrap = new FrameLayout(activity);
        init(wrap);
        load(true);
        ad.show();
        assertEquals(received.getActivityUrl(), web(ad.getInsertWebView()).getLastLoadedUrl());
    }

    @Test
    public void adExposedReportsOncePerAd() {
        init(null);
        load(true);
        // Two exposures give one report; hide is called only so that its event marks the point by
        // which the report must have arrived.
        ad.adExposed();
        ad.adExposed();
        ad.hide();
        assertRequests(1, "/report/exposure?adslotId=slot", "hide");
    }

    @Test
    public void hideDismissesTheOpenDialogs() {
        init(null);
        // Each open dialog is dismissed by hide and its close callback fires.
        ad.getActivityDialog().show();
        ad.getRewardDialog().show();
        ad.getMyPrizeDialog().show();
        ad.hide();
        assertTrue(ad.getActivityDialog().isDismiss());
        assertTrue(ad.getRewardDialog().isDismiss());
        assertTrue(ad.getMyPrizeDialog().isDismiss());
        assertTrue(events.containsAll(java.util.Arrays.asList("onActivityClose", "onRewardClose", "onPrizeClose")));
    }

    @Test
    public void resetSlotIdRebuildsTheUrls() {
        init(null);
        // The trailing & in the checks stops a longer slot id from matching slot2.
        ad.resetSlotId("slot2");
        assertTrue(ad.getCommEngineUrl().contains("adslotId=slot2&"));
        assertTrue(ad.getMoreEngineUrl().contains("adslotId=slot2&"));
    }

    @Test
    public void onKeyBackClosesThePrizeDialogFirst() {
        init(null);
        // With no dialog shown, back is not consumed.
        assertFalse(ad.onKeyBack(KeyEvent.KEYCODE_BACK, BACK));
        ad.getActivityDialog().show();
        ad.getRewardDialog().show();
        ad.getMyPrizeDialog().show();
        assertFalse(ad.onKeyBack(KeyEvent.KEYCODE_MENU, BACK));

        WebView prize = ((AdMyPrizeDialog) ad.getMyPrizeDialog()).getAdWebView();
        // Two history entries let the prize page go back once while the dialog stays open; with no
        // history left, the next back closes it and blanks the page, and the one after closes the
        // reward dialog and clears its history while the activity dialog stays open.
        web(prize).pushEntryToHistory("http://p.example/1");
        web(prize).pushEntryToHistory("http://p.example/2");
        assertTrue(ad.onKeyBack(KeyEvent.KEYCODE_BACK, BACK));
        assertEquals(1, web(prize).getGoBackInvocations());
        assertTrue(ad.getMyPrizeDialog().isShow());

        assertTrue(ad.onKeyBack(KeyEvent.KEYCODE_BACK, BACK));
        assertTrue(ad.getMyPrizeDialog().isDismiss());
        assertEquals(Ad.BLANK_URL, web(prize).getLastLoadedUrl());

        assertTrue(ad.onKeyBack(KeyEvent.KEYCODE_BACK, BACK));
        assertTrue(ad.getRewardDialog().isDismiss());
        assertTrue(web(ad.getRewardWebView()).wasClearHistoryCalled());
        assertTrue(ad.getActivityDialog().isShow());
    }

    @Test
    public void onKeyBackStepsThroughTheActivityDialog() {
        init(null);
        AdWebView page = ad.getActivityWebView();
        ad.getActivityDialog().show();

        // While the reward flag is set, back sends closeH5Modal to the page through the bridge and
        // clears the flag.
        ad.setRewadShow(true);
        assertTrue(ad.onKeyBack(KeyEvent.KEYCODE_BACK, BACK));
        assertTrue(web(page).getLastEvaluatedJavascript().contains("\"handlerName\":\"closeH5Modal\""));
        assertFalse(ad.isRewadShow());

        web(page).pushEntryToHistory("http://a.example/1");
        web(page).pushEntryToHistory("http://a.example/2");
        assertTrue(ad.onKeyBack(KeyEvent.KEYCODE_BACK, BACK));
        assertEquals(1, web(page).getGoBackInvocations());
        assertTrue(ad.getActivityDialog().isShow());

        // An asset page on top counts as no further history: back does not go back again (still
        // one call), blanks the page and dismisses the dialog.
        web(page).pushEntryToHistory("file:///android_asset/x.html");
        assertTrue(ad.onKeyBack(KeyEvent.KEYCODE_BACK, BACK));
        assertEquals(1, web(page).getGoBackInvocations());
        assertEquals(Ad.BLANK_URL, web(page).getLastLoadedUrl());
        assertTrue(ad.getActivityDialog().isDismiss());

        // Reopened with nothing to step back through, back dismisses it, and once nothing is
        // shown, back is no longer consumed.
        ad.getActivityDialog().show();
        assertTrue(ad.onKeyBack(KeyEvent.KEYCODE_BACK, BACK));
        assertTrue(ad.getActivityDialog().isDismiss());
        assertFalse(ad.onKeyBack(KeyEvent.KEYCODE_BACK, BACK));
    }

    @Test
    public void destroyReleasesTheViewsAndDialogs() {
        init(null);
        // destroy destroys the activity web view, drops views and dialogs and reports the close;
        // in embedded mode it also removes the view from its container.
        AdWebView page = ad.getActivityWebView();
        ad.getActivityDialog().show();
        ad.destroy();
        assertTrue(web(page).wasDestroyCalled());
        assertNull(ad.getActivityWebView());
        assertNull(ad.getRewardWebView());
        assertNull(ad.getActivityDialog());
        assertTrue(events.contains("onActivityClose"));

        FrameLayout wrap = new FrameLayout(activity);
        init(wrap);
        ad.destroy();
        assertEquals(0, wrap.getChildCount());
        assertNull(ad.getInsertWebView());
    }

    @Test
    public void eventsReachTheEngineWithTheAdsIds() {
        init(null);
        // The ids follow in the order MaidianUtil posts them: appKey, adslotId, userId, device_id.
        assertRequests(1, "/index/sdk/event event=init&appKey=key&adslotId=slot&userId=user&device_id=dev", "init");
    }
}
