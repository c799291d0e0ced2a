/*
 * Starts a local AdServer with the example's key and with either the example's secret or the one
 * in the example.serverSecret property, then points OkGo's base URL property at it so the SDK's
 * requests go there. It runs ExampleActivity through setup, waits for a first callback and a click
 * report, presses back, destroys the activity and waits for the destroy event. Finally it prints
 * the callbacks, the last URL loaded into the ad web view and every request the server saw. The
 * server is stopped in finally even when a step throws.
 */
package com.ta.android.nativead.example;

import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.ta.android.adserver.AdServer;
import com.ta.android.base.okgo.OkGo;
import com.ta.android.nativead.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs ExampleActivity under Robolectric against the stand-in ad server and prints what came
 * back. -Dexample.serverSecret=... starts the server with another secret than the app's.
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

    @Test
    public void run() throws Exception {
        AdServer server = new AdServer(ExampleActivity.APP_KEY,
                System.getProperty("example.serverSecret", ExampleActivity.APP_SECRET));
        System.setProperty(OkGo.BASE_URL_PROPERTY, server.baseUrl());
        try {
            ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
            ExampleActivity activity = controller.get();
            waitFor(() -> !activity.received.isEmpty());
            waitFor(() -> server.requests().stream().anyMatch(r -> r.startsWith("/report/click")));
            WebView page = activity.findViewById(R.id.ad_webView);
            // findViewById gives null when no view with that id is in the activity, and null is
            // then printed.
            String loaded = page == null ? null : shadowOf(page).getLastLoadedUrl();

            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            controller.pause().stop().destroy();
            waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("event=destroy")));

            System.out.println("== callbacks received");
            activity.received.forEach(System.out::println);
            System.out.println("== ad page loaded");
            System.out.println(loaded);
            System.out.println("== requests the server had");
            server.requests().forEach(System.out::println);
        } finally {
            server.stop();
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Gives up quietly after 300 rounds, at least three seconds of sleeping, so the printout
        // shows whatever state was reached; unlike AdTestBase.waitFor it asserts nothing.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
