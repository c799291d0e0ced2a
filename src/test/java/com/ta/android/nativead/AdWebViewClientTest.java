/*
 * Tests the activity page's web view client under Robolectric. It checks that a finished load
 * shows the activity dialog, records the host and hands the page signed device data, that a failed
 * load counts as finished, and which links the client keeps inside the view. Each test builds the
 * ad with init, then drives the client either by loading a URL with successful-load callbacks
 * turned on or by calling the client's callbacks directly.
 */
package com.ta.android.nativead;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebViewClient;

import com.ta.android.nativead.util.TuiaUtil;

import org.json.JSONObject;
import org.junit.Test;

import java.net.URLDecoder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AdWebViewClientTest extends AdTestBase {

    /** The data of the last functionInJs call that the page got. */
    private static JSONObject functionInJs(AdWebView page) throws Exception {
        String js = web(page).getLastEvaluatedJavascript();
        // The evaluated script has the form name(json), so the message is the text between the
        // first '(' and the last ')'. Its data field is itself a JSON string, so it is parsed a
        // second time.
        JSONObject message = new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
        assertEquals("functionInJs", message.getString("handlerName"));
        return new JSONObject(message.getString("data"));
    }

    @Test
    public void pageFinishedShowsTheDialogAndSignsFunctionInJs() throws Exception {
        init(null);
        AdWebView page = ad.getActivityWebView();
        // Without this, the shadow view fires no client callbacks on loadUrl, and onPageFinished
        // would never run.
        web(page).performSuccessfulPageLoadClientCallbacks();
        ad.getActivityWebViewClient().setNeedClearHistory(true);
        page.loadUrl("https://act.example/native/interstitial?id=1");
        waitFor(() -> ad.getActivityDialog().isShow());

        // The host kept is the scheme and host of the loaded URL with a trailing slash; the path
        // and query are dropped.
        assertEquals("https://act.example/", ad.getActivityHost());
        assertEquals(View.GONE, ((AdActivityDialog) ad.getActivityDialog()).getIvBack().getVisibility());
        assertTrue(web(page).wasClearHistoryCalled());
        assertEquals("[onActivityShow]", events.toString());
        JSONObject info = functionInJs(page);
        // md arrives URL-encoded twice, so it is decoded twice, then signed again with the same
        // secret, nonce and timestamp to check the signature the page got.
        String md = URLDecoder.decode(URLDecoder.decode(info.getString("md"), "UTF-8"), "UTF-8");
        assertEquals(TuiaUtil.getSHA(SECRET, md, info.getInt("nonce"), info.getLong("timestamp")), info.getString("signature"));
        assertEquals("pop", info.getString("type"));
        assertEquals("user", info.getString("userId"));

        // A page on another host finishes loading, which gives a second onPageFinished report, but
        // the recorded host stays that of the first page.
        page.loadUrl("https://other.example/activity/index");
        waitFor(() -> count("/index/sdk/event event=onPageFinished") == 2);
        assertEquals("https://act.example/", ad.getActivityHost());
    }

    @Test
    public void aLoadErrorCountsAsFinished() {
        init(null, Ad.AD_URL_OLD);
        AdWebView page = ad.getActivityWebView();
        WebViewClient client = web(page).getWebViewClient();
        // -2 is WebViewClient.ERROR_HOST_LOOKUP. The dialog must already show after the error
        // alone, before any onPageFinished.
        client.onReceivedError(page, -2, "no network", "https://act.example/activity/index");
        assertTrue(ad.getActivityDialog().isShow());

        // A later onPageFinished on the same client still records the host.
        client.onPageFinished(page, "https://act.example/activity/index");
        assertEquals("https://act.example/", ad.getActivityHost());
    }

    @Test
    public void linksStayInTheViewOrOpenAnApp() {
        init(null);
        AdWebView page = ad.getActivityWebView();
        WebViewClient client = web(page).getWebViewClient();
        // false lets the view load http and https links itself.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://land.example/p"));
        assertFalse(client.shouldOverrideUrlLoading(page, "http://land.example/p"));
        // The bridge scheme is consumed without starting any activity.
        assertTrue(client.shouldOverrideUrlLoading(page, "tabridge://queue/"));
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        // Any other scheme is handed to the system as an ACTION_VIEW intent for the same URI.
        assertTrue(client.shouldOverrideUrlLoading(page, "market://details?id=x"));
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=x"), intent.getData());
    }
}
