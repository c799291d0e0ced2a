/*
 * Chrome client that drives a progress bar inside the ad's reward dialog. The constructor finds
 * the bar once and moves it below the status bar by setting its top margin to the status bar
 * height. Without an ad, a dialog or a bar, progress updates are ignored.
 */
package com.ta.android.nativead;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ta.android.base.util.FoxBaseBarUtils;

class AdWebChromeClient extends WebChromeClient {
    private static final String TAG = "AdWebChromeClient";
    private ProgressBar mProgressBar;
    private Ad mAd;
    protected AdWebChromeClient(Ad ad) {
        mAd = ad;
        if (mAd!=null&& mAd.getRewardDialog()!=null) {
            mProgressBar = mAd.getRewardDialog().findViewById(R.id.progressBar);

            if (mProgressBar!=null) {
                // The bar's layout params are read as FrameLayout params, so the bar must sit
                // inside a FrameLayout.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mProgressBar.getLayoutParams();
                layoutParams.topMargin = FoxBaseBarUtils.getStatusBarHeight();
                mProgressBar.setLayoutParams(layoutParams);
            }
        }
    }
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mProgressBar!=null) {
            mProgressBar.setProgress(newProgress);
            // The bar shows for progress 0 to 97 and hides from 98 up, so it disappears just
            // before 100: 97 keeps it visible, 98 hides it.
            if (newProgress>=0&&newProgress<98){
                mProgressBar.setVisibility(View.VISIBLE);
            }
            if (newProgress>=98){
                mProgressBar.setVisibility(View.GONE);
            }

        }
    }

}
