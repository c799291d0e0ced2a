/*
 * Tests the ad's dialogs: sizing to the screen orientation, lifting the pages when the soft
 * keyboard shows, the reward page's progress bar, and the prize dialog's back button. Each test
 * builds the ad with init(null), then acts on the dialog views and checks layout params,
 * visibility, calls recorded by the shadow web view, and the order of callback events.
 */
package com.ta.android.nativead;

import android.graphics.Insets;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.WebView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DialogsTest extends AdTestBase {

    /**
     * Reads the layout params rather than measured sizes, so no layout pass is needed.
     */
    private static void assertSize(View view, int width, int height) {
        assertEquals(width, view.getLayoutParams().width);
        assertEquals(height, view.getLayoutParams().height);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void resetAdSizeFitsTheDialogsToTheOrientation() {
        init(null);
        // At xhdpi (2 px per dp) the 360x640 dp screen is 720x1280 px, which the popup content
        // fills in portrait.
        assertSize(ad.getActivityDialog().getPopupContentView(), 720, 1280);
        // After the switch to landscape nothing is resized until resetAdSize runs; it then gives
        // both dialogs and both web views 1280x720.
        RuntimeEnvironment.setQualifiers("+land");
        ad.resetAdSize(0);
        assertSize(ad.getActivityDialog().getPopupContentView(), 1280, 720);
        assertSize(ad.getRewardDialog().getPopupContentView(), 1280, 720);
        assertSize(ad.getActivityWebView(), 1280, 720);
        assertSize(ad.getRewardWebView(), 1280, 720);
    }

    @Test
    public void theKeyboardMovesThePagesUpByHalfItsHeight() {
        init(null);
        // The parents of the web views are what move, not the web views themselves.
        View page = (View) ad.getActivityWebView().getParent();
        View reward = (View) ad.getRewardWebView().getParent();
        // An 800 px keyboard lifts each page by 400 px, half its height; a height of 0 puts the
        // page back.
        keyboard(800);
        assertEquals(-400f, page.getTranslationY(), 0);
        assertEquals(-400f, reward.getTranslationY(), 0);
        keyboard(0);
        assertEquals(0f, page.getTranslationY(), 0);
    }

    private void keyboard(int height) {
        // Sends IME insets with the given bottom height to the decor view, then runs the main
        // looper for 500 ms so work posted within that time runs before translationY is read.
        activity.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, height)).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void theRewardProgressBarHidesFrom98() {
        init(null);
        AdWebView reward = ad.getRewardWebView();
        ProgressBar bar = ad.getRewardDialog().findViewById(R.id.progressBar);
        // Progress below 98 shows the bar with that value; at 98 the bar is hidden.
        web(reward).getWebChromeClient().onProgressChanged(reward, 50);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(50, bar.getProgress());
        web(reward).getWebChromeClient().onProgressChanged(reward, 98);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void thePrizeBackButtonStepsBackThenClosesAndBlanks() {
        init(null);
        AdMyPrizeDialog prize = (AdMyPrizeDialog) ad.getMyPrizeDialog();
        WebView page = prize.getAdWebView();
        prize.show();
        // Two history entries mean the view can go back exactly once.
        web(page).pushEntryToHistory("http://p.example/1");
        web(page).pushEntryToHistory("http://p.example/2");
        // The first press goes back one page and the dialog stays. The second press, with nothing
        // left to go back to, dismisses the dialog, loads about:blank and clears the history.
        prize.findViewById(R.id.iv_back).performClick();
        assertEquals(1, web(page).getGoBackInvocations());
        assertTrue(prize.isShow());

        prize.findViewById(R.id.iv_back).performClick();
        assertTrue(prize.isDismiss());
        assertEquals("about:blank", web(page).getLastLoadedUrl());
        assertTrue(web(page).wasClearHistoryCalled());
        // Events come in order: show from prize.show(), then close from the second press.
        assertEquals("[onPrizeShow, onPrizeClose]", events.toString());
    }
}
