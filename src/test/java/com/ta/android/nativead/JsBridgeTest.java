/*
 * Tests the JavaScript bridge between the ad's pages and native code. A page sends a JSON array of
 * messages, each with handlerName, data and an optional callbackId. Native code answers by
 * evaluating WebViewJavascriptBridge._handleMessageFromNative with a responseId and responseData,
 * and calls into the page the same way with its own callbackId. The first test drives a bare
 * BridgeWebView with its own handlers; the others go through the ad's pages and check what each
 * named handler does to dialogs, loads and layer flags.
 */
package com.ta.android.nativead;

import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ta.android.base.util.FoxBaseDownloadDialog;
import com.ta.android.nativead.jsbridge.BridgeWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class JsBridgeTest extends AdTestBase {

    /** A page call of handler with data, and the message that the page then got. */
    private static JSONObject call(WebView view, String handler, String data) throws Exception {
        // The last script is saved first, so a call that sends nothing back gives null rather than
        // the previous answer.
        String before = web(view).getLastEvaluatedJavascript();
        // Every call uses callbackId cb_1, so each answer's responseId is cb_1.
        assertTrue(fromPage(view, "[{\"handlerName\":\"" + handler + "\",\"data\":" + data + ",\"callbackId\":\"cb_1\"}]"));
        String js = web(view).getLastEvaluatedJavascript();
        // A null or unchanged script means no answer; otherwise the JSON between the first '(' and
        // the last ')' is returned.
        return js == null || js.equals(before) ? null : new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
    }

    @Test
    public void pageAndNativeCallEachOther() throws Exception {
        BridgeWebView view = new BridgeWebView(activity);
        List<String> got = new ArrayList<>();
        // Handler a answers through its callback; handler b only records its data and never
        // answers.
        view.registerHandler("a", (data, function) -> function.onCallBack("A:" + data));
        view.registerHandler("b", (data, function) -> got.add("b:" + data));

        web(view).performSuccessfulPageLoadClientCallbacks();
        view.loadUrl("https://page.example/");
        // Once the load finishes, the bridge script that defines window.WebViewJavascriptBridge is
        // evaluated in the page.
        waitFor(() -> web(view).getLastEvaluatedJavascript() != null);
        assertTrue(web(view).getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge"));

        assertTrue(web(view).getWebViewClient().shouldOverrideUrlLoading(view, "tabridge://queue/"));
        assertEquals("WebViewJavascriptBridge._fetchQueue();", web(view).getLastEvaluatedJavascript());

        // One queue holds several messages. The two b messages run in order, then a's answer goes
        // back with responseId cb_7 and a's reply text.
        fromPage(view, "[{\"handlerName\":\"b\",\"data\":\"1\"},{\"handlerName\":\"b\",\"data\":\"2\"},"
                + "{\"handlerName\":\"a\",\"data\":\"x\",\"callbackId\":\"cb_7\"}]");
        assertEquals("[b:1, b:2]", got.toString());
        assertEquals("WebViewJavascriptBridge._handleMessageFromNative({\"responseId\":\"cb_7\",\"responseData\":\"A:x\"});",
                web(view).getLastEvaluatedJavascript());

        // A message with no handlerName goes to the default handler, which answers with a fixed
        // text.
        fromPage(view, "[{\"data\":\"?\",\"callbackId\":\"cb_8\"}]");
        assertTrue(web(view).getLastEvaluatedJavascript().contains("\"responseData\":\"DefaultHandler response data\""));

        // callHandler sends a message with a generated callbackId. The page's reply carrying that
        // id as responseId is routed to the callback given here, which appends answer to got.
        view.callHandler("pageHandler", "{\"q\":1}", got::add);
        // The regex strips the function name up to its '(' and the closing ');', leaving the
        // message JSON.
        JSONObject message = new JSONObject(web(view).getLastEvaluatedJavascript().replaceAll("^[^(]*\\(|\\);$", ""));
        assertEquals("pageHandler", message.getString("handlerName"));
        assertEquals("{\"q\":1}", message.getString("data"));
        fromPage(view, "[{\"responseId\":\"" + message.getString("callbackId") + "\",\"responseData\":\"answer\"}]");
        assertEquals("[b:1, b:2, answer]", got.toString());

        // Ordinary links are not consumed, so the view loads them.
        assertFalse(web(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://page.example/next"));
    }

    @Test
    public void getInfoAndGetActInfoAnswerThePage() throws Exception {
        init(null);
        AdWebView page = ad.getActivityWebView();
        // getInfo answers with device info as a JSON string that includes androidId.
        JSONObject answer = call(page, "getInfo", "{\"data\":{}}");
        assertEquals("cb_1", answer.getString("responseId"));
        assertTrue(new JSONObject(answer.getString("responseData")).has("androidId"));

        // getActInfo answers {} before an ad is loaded; after load(true) it carries the ad's
        // activityUrl and sdkType.
        assertEquals("{}", call(page, "getActInfo", "{\"data\":{}}").getString("responseData"));
        load(true);
        JSONObject data = new JSONObject(call(page, "getActInfo", "{\"data\":{}}").getString("responseData"));
        assertEquals(ad.getData().getActivityUrl(), data.getString("activityUrl"));
        assertTrue(data.getBoolean("sdkType"));
    }

    @Test
    public void malformedCallsGetTheErrorMessage() throws Exception {
        init(null);
        // The data is a JSON string, not an object, so the page gets an error message with code
        // -200 instead of a response to cb_1.
        JSONObject message = call(ad.getActivityWebView(), "getInfo", "\"not json\"");
        assertEquals("error", message.getString("handlerName"));
        assertEquals(-200, new JSONObject(message.getString("data")).getInt("code"));
    }

    @Test
    public void modalShowAndCloseOpenAndCloseTheDialogs() throws Exception {
        init(null);
        AdWebView page = ad.getActivityWebView();
        ad.getActivityDialog().show();
        // modalShow from the activity page shows the reward dialog and answers close.
        assertEquals("close", call(page, "modalShow", "{\"data\":{}}").getString("responseData"));
        assertTrue(ad.getRewardDialog().isShow());

        // modalClose from the reward page dismisses the reward dialog and sends nothing back. From
        // the activity page it dismisses the activity dialog and blanks that page.
        assertNull(call(ad.getRewardWebView(), "modalClose", "{\"data\":{}}"));
        assertTrue(ad.getRewardDialog().isDismiss());
        call(page, "modalClose", "{\"data\":{}}");
        assertTrue(ad.getActivityDialog().isDismiss());
        assertEquals("about:blank", web(page).getLastLoadedUrl());
    }

    @Test
    public void initRewardWebViewLoadsTheRewardPageAndShowsItWhenFinished() throws Exception {
        init(null);
        ad.setActivityHost("https://act.example/");
        AdWebView reward = ad.getRewardWebView();
        web(reward).pushEntryToHistory("https://act.example/"); // a real view's URL is the base URL
        web(reward).performSuccessfulPageLoadClientCallbacks();
        // initRewardWebView fills a page template from its data and loads it into the reward view,
        // with the activity host as the base URL.
        call(ad.getActivityWebView(), "initRewardWebView", "{\"data\":{\"jsUrl\":\"https://cdn.example/r.js\",\"n\":1}}");

        assertEquals("https://act.example/", web(reward).getLastLoadDataWithBaseURL().baseUrl);
        String html = web(reward).getLastLoadDataWithBaseURL().data;
        // jsUrl becomes a script tag, and the whole data object is written in with its slashes
        // escaped. No $ placeholder may be left in the page.
        assertTrue(html.contains("<script src=\"https://cdn.example/r.js\"></script>"));
        assertTrue(html.contains("{\"jsUrl\":\"https:\\/\\/cdn.example\\/r.js\",\"n\":1}"));
        assertFalse(html.contains("$"));
        // The dialog shows only once the reward page finishes loading, and then reports
        // onRewardShow.
        waitFor(() -> ad.getRewardDialog().isShow());
        assertTrue(events.contains("onRewardShow"));
    }

    @Test
    public void jumpToLandOpensTheLandingPageOrTheDownload() throws Exception {
        init(null);
        // From the activity page, a protocol-relative jumpUrl gets http: and opens in the prize
        // dialog. The URL is loaded only after the main looper runs, hence the 100 ms idle.
        call(ad.getActivityWebView(), "jumpToLand", "{\"data\":{\"jumpUrl\":\"//land.example/p\"}}");
        assertTrue(ad.getMyPrizeDialog().isShow());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("http://land.example/p", web(((AdMyPrizeDialog) ad.getMyPrizeDialog()).getAdWebView()).getLastLoadedUrl());

        AdWebView reward = ad.getRewardWebView();
        // From the reward page, the URL loads in the reward view itself.
        call(reward, "jumpToLand", "{\"data\":{\"jumpUrl\":\"https://land.example/q\"}}");
        assertEquals("https://land.example/q", web(reward).getLastLoadedUrl());

        // A landing link whose url parameter ends in .apk starts a download instead, adding a
        // download dialog on top of the content view.
        call(reward, "jumpToLand", "{\"data\":{\"jumpUrl\":\"https://land.example/d?url=https://cdn.example/a.apk\"}}");
        FrameLayout content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof FoxBaseDownloadDialog);
    }

    @Test
    public void myPrizeOpensInEmbeddedAdsOnly() throws Exception {
        init(null);
        // In an activity ad the prize page does not open and a toast shows instead.
        call(ad.getActivityWebView(), "myPrize", "{\"data\":{\"jumpUrl\":\"//prize.example/\"}}");
        assertFalse(ad.getMyPrizeDialog().isShow());
        assertNotNull(ShadowToast.getTextOfLatestToast());

        init(new FrameLayout(activity));
        // In an embedded ad, built by passing a container to init, the prize dialog opens, reports
        // onPrizeShow and loads the URL with http: added.
        call(ad.getInsertWebView(), "myPrize", "{\"data\":{\"jumpUrl\":\"//prize.example/\"}}");
        assertTrue(ad.getMyPrizeDialog().isShow());
        assertTrue(events.contains("onPrizeShow"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("http://prize.example/", web(((AdMyPrizeDialog) ad.getMyPrizeDialog()).getAdWebView()).getLastLoadedUrl());
    }

    @Test
    public void changeActivityLoadsMoreWithTheUserType() throws Exception {
        init(null);
        AdWebView page = ad.getActivityWebView();
        // A given userType is appended to the more-engine URL as a query parameter; without one,
        // the plain URL loads.
        call(page, "changeActivity", "{\"data\":{\"userType\":\"new\"}}");
        assertEquals(ad.getMoreEngineUrl() + "&userType=new", web(page).getLastLoadedUrl());
        call(page, "changeActivity", "{\"data\":{}}");
        assertEquals(ad.getMoreEngineUrl(), web(page).getLastLoadedUrl());
    }

    @Test
    public void beforeModalShowSetsWhichLayerIsOpen() throws Exception {
        init(null);
        // type modal sets the reward flag and clears the land page flag; landpage does the
        // reverse.
        call(ad.getActivityWebView(), "beforeModalShow", "{\"data\":{\"type\":\"modal\"}}");
        assertTrue(ad.isRewadShow());
        assertFalse(ad.isLandPageShow());
        call(ad.getActivityWebView(), "beforeModalShow", "{\"data\":{\"type\":\"landpage\"}}");
        assertFalse(ad.isRewadShow());
        assertTrue(ad.isLandPageShow());
    }

    @Test
    public void rewardCloseTellsThePagesBehind() throws Exception {
        // With a container (embedded ad), closing the reward tells the insert page closeH5Modal;
        // without one (activity ad) it tells the activity page moreBenefits.
        init(new FrameLayout(activity));
        ad.getRewardDialog().show();
        call(ad.getRewardWebView(), "rewardClose", "{}");
        assertTrue(ad.getRewardDialog().isDismiss());
        assertTrue(events.contains("onRewardClose"));
        assertTrue(web(ad.getInsertWebView()).getLastEvaluatedJavascript().contains("\"handlerName\":\"closeH5Modal\""));

        init(null);
        ad.getRewardDialog().show();
        call(ad.getRewardWebView(), "rewardClose", "{}");
        assertTrue(web(ad.getActivityWebView()).getLastEvaluatedJavascript().contains("\"handlerName\":\"moreBenefits\""));
    }
}
