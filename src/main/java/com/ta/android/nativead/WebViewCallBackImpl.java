/*
 * Reacts to web view lifecycle events for the ad's activity and reward pages: close hides the
 * matching popup, and onPageFinished shows it once its page has loaded. Dialogs and activity are
 * read from the Ad once in the constructor, so later changes on the Ad are not seen here. Each
 * method does nothing while the activity is missing or finishing.
 */
package com.ta.android.nativead;

import android.app.Activity;
import android.webkit.WebView;

import com.ta.android.base.util.xpopup.core.BasePopupView;
import com.ta.android.nativead.jsbridgeimpl.BaseJsBridgeWebView;
import com.ta.android.nativead.jsbridgeimpl.interfaces.WebViewCallBack;
import com.ta.android.nativead.util.AdLogUtils;

class WebViewCallBackImpl implements WebViewCallBack {

    public static final String TAG = "AdCallBackImpl";

    private Ad mAd;
    private Activity mActivity;

    BasePopupView mActivityDialog;
    BasePopupView mRewardDialog;

    protected WebViewCallBackImpl(Ad ad) {
        mAd = ad;
        mActivityDialog = mAd.getActivityDialog();
        mRewardDialog = mAd.getRewardDialog();
        mActivity = mAd.getActivity();
    }

    /**
     * 关闭页面
     */
    @Override
    public void close(int webViewType) {
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        // Only activity and reward types have a case; any other type skips straight to the event
        // post.
        switch (webViewType) {
            case BaseJsBridgeWebView.WEBVIEW_TYPE_ACTIVITY:
                if (null != mAd && null != mAd.getActivityWebView()) {
                    // History is cleared even when the activity dialog is null, so back navigation
                    // cannot return to the closed page.
                    mAd.getActivityWebView().clearHistory();
                }
                if (null != mActivityDialog) {
                    mActivityDialog.dismiss();
                }
                break;
            case BaseJsBridgeWebView.WEBVIEW_TYPE_REWARD:
                if (null != mRewardDialog) {
                    mRewardDialog.dismiss();
                }
                break;
        }
        MaidianUtil.build("close", mAd).set("webViewType", "" + webViewType).post();
    }

    /**
     * 页面准备完成
     */
    @Override
    public void onPageFinished(WebView view, int webViewType) {
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        switch (webViewType) {
            case BaseJsBridgeWebView.WEBVIEW_TYPE_ACTIVITY:
                // Showing only when not already shown keeps repeated page-finished callbacks from
                // calling show twice.
                if (null != mActivityDialog && !mActivityDialog.isShow()) {
                    mActivityDialog.show();
                }
                break;
            case BaseJsBridgeWebView.WEBVIEW_TYPE_REWARD:
                String url = mAd.getRewardWebView().getUrl();
                AdLogUtils.vTag(TAG, "reward url=====>" + url);
                // Loads of Ad.BLANK_URL are ignored, so a blanked page never pops up the dialog.
                if (url.equals(Ad.BLANK_URL)) {
                    return;
                }

                // The reward dialog appears only after initRewardWebView has set prepare-show and
                // only while it is dismissed.
                if (null != mRewardDialog
                        && ((AdRewardDialog) mRewardDialog).isPrepareShow()) {
                    if (mRewardDialog.isDismiss()) {
                        mRewardDialog.show();
                    }
                }
                break;
        }
    }
}
