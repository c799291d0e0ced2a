/*
 * Handles the JavaScript bridge events raised by the ad's web pages, routing each one by the web
 * view type that raised it to the matching popup or web view held by the Ad. The constructor
 * copies the dialogs, callback and activity from the Ad once, so later changes on the Ad are not
 * seen through these fields; methods that call the Ad's getters directly do see them. Every
 * handler first returns if the host activity is missing or finishing, and most end by posting a
 * MaidianUtil event carrying the handler name and web view type.
 */
package com.ta.android.nativead;

import android.app.Activity;
import android.view.View;

import com.ta.android.base.util.FoxBaseResourceUtils;
import com.ta.android.base.util.FoxBaseToastUtils;
import com.ta.android.base.util.xpopup.core.BasePopupView;
import com.ta.android.nativead.jsbridgeimpl.BaseJsBridgeWebView;
import com.ta.android.nativead.jsbridgeimpl.interfaces.H5CallBack;
import com.ta.android.nativead.util.AdLogUtils;
import com.ta.android.nativead.util.HttpUrlUtil;
import com.ta.android.nativead.util.TuiaUtil;

import org.json.JSONException;
import org.json.JSONObject;

class H5CallBackImpl implements H5CallBack {

    /**
     * Log tag for verbose output; the same string is used by WebViewCallBackImpl, so both classes'
     * logs appear under one tag.
     */
    public static final String TAG = "AdCallBackImpl";

    private Ad mAd;
    private AdCallBack mAdCallBack;
    private Activity mActivity;
    /**
     * Wall-clock time in milliseconds, recorded when initRewardWebView starts loading the reward
     * page.
     */
    private long mRewardSpace;

    BasePopupView mActivityDialog;
    BasePopupView mRewardDialog;

    protected H5CallBackImpl(Ad ad) {
        mAd = ad;
        // Captured once; if the Ad has no dialog yet, these stay null and the null checks in each
        // handler skip the dialog work.
        mActivityDialog = mAd.getActivityDialog();
        mRewardDialog = mAd.getRewardDialog();
        mAdCallBack = mAd.getAdCallBack();
        mActivity = mAd.getActivity();
    }

    /**
     * 隐藏WebView
     */
    @Override
    public void modalClose(final int webViewType, JSONObject json) {
        // Events that arrive after the activity is gone or finishing are dropped, so no dialog is
        // shown or dismissed on a dead window.
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        switch (webViewType) {
            case BaseJsBridgeWebView.WEBVIEW_TYPE_ACTIVITY:
                if (null != mActivityDialog && mActivityDialog.isShow()) {
                    if (null != mAd && null != mAd.getActivityWebView()) {
                        // Loading the blank page replaces the visible content, and clearHistory
                        // drops the back stack, so the next time the dialog opens it neither shows
                        // nor navigates back to the old page.
                        mAd.getActivityWebView().loadUrl(Ad.BLANK_URL);
                        mAd.getActivityWebView().clearHistory();
                    }
                    mActivityDialog.dismiss();
                }
                break;
            // Reward and insert pages share the reward dialog, which is dismissed only if it is
            // currently showing.
            case BaseJsBridgeWebView.WEBVIEW_TYPE_REWARD:
            case BaseJsBridgeWebView.WEBVIEW_TYPE_INSERT:
                if (null != mRewardDialog && mRewardDialog.isShow()) {
                    mRewardDialog.dismiss();
                }
                break;
            default:
                break;
        }

        // Posted even when the type matched no case or no dialog was dismissed.
        MaidianUtil.build("modalClose", mAd).set("webViewType", "" + webViewType).post();
    }


    /**
     * 显示WebView
     */
    @Override
    public void modalShow(final int webViewType, JSONObject json) {
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        // Both the activity and insert types show the reward dialog here; a reward type request
        // shows nothing.
        switch (webViewType) {
            case BaseJsBridgeWebView.WEBVIEW_TYPE_ACTIVITY:
            case BaseJsBridgeWebView.WEBVIEW_TYPE_INSERT:
                if(null!=mRewardDialog) {
                    mRewardDialog.show();
                }
                break;
            default:
                break;
        }
        MaidianUtil.build("modalShow", mAd).set("webViewType", "" + webViewType).post();
    }

    /**
     * 加载奖励页面
     */
    @Override
    public void initRewardWebView(int webViewType, JSONObject object) {
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        switch (webViewType) {
            case BaseJsBridgeWebView.WEBVIEW_TYPE_ACTIVITY:
            case BaseJsBridgeWebView.WEBVIEW_TYPE_INSERT:
                mRewardSpace = System.currentTimeMillis();
                // The asset template is read, then replaceRewardHtml fills it from the event's
                // JSON before loading.
                String rewardHtml = FoxBaseResourceUtils.readAssets2String("fox_web_reward.html", "utf-8");
                try {
                    rewardHtml = TuiaUtil.replaceRewardHtml(rewardHtml, object);
                    AdLogUtils.vTag(TAG, rewardHtml);

                    AdWebView rewardWebView = mAd.getRewardWebView();
                    // Loading with the activity host as base URL makes relative links and
                    // same-origin rules in the generated HTML resolve against that host.
                    rewardWebView.loadDataWithBaseURL(mAd.getActivityHost(), rewardHtml, "text/HTML", "UTF-8", null);
                    // Setting prepare-show is what lets WebViewCallBackImpl.onPageFinished show
                    // the reward dialog once this page finishes loading; the back button is hidden
                    // for this page.
                    if (null != mRewardDialog &&
                            mRewardDialog instanceof AdRewardDialog) {
                        ((AdRewardDialog) mRewardDialog).setPrepareShow(true);
                        // 隐藏返回按钮
                        if (null != ((AdRewardDialog) mRewardDialog).getBack()) {
                            ((AdRewardDialog) mRewardDialog).getBack().setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // Any failure in template substitution or loading is printed and the page is
                    // not loaded, but the event below is still posted.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        MaidianUtil.build("initRewardWebView", mAd).set("webViewType", "" + webViewType).post();
    }

    /**
     * 按钮点击，不用处理
     */
    @Override
    public void btnClick(int webViewType, JSONObject object) {
        // This and the three handlers below only run the activity guard and take no other action.
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
    }

    /**
     * 图片点击，不用处理
     */
    @Override
    public void imgClick(int webViewType, JSONObject object) {
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
    }

    /**
     * 奖励次数用完，不用处理
     */
    @Override
    public void hasNoTimes(int webViewType, JSONObject object) {
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
    }

    /**
     * 奖励点击，无其他业务逻辑
     */
    @Override
    public void userStartBtn(int webViewType, JSONObject object) {
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
    }

    /**
     * 跳转落地页
     */
    @Override
    public void jump2Land(final int webViewType, JSONObject json) {
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        switch (webViewType) {
            case BaseJsBridgeWebView.WEBVIEW_TYPE_ACTIVITY:
                try {
                    final String activityJumpurl;
                    if (json.getString("jumpUrl").startsWith("//")) {
                        activityJumpurl = "http:" + json.getString("jumpUrl");
                    } else {
                        activityJumpurl = json.getString("jumpUrl");
                    }
                    AdLogUtils.vTag(TAG, activityJumpurl);
                    // The landing page opens in the prize dialog; the URL load is posted to the
                    // dialog's queue 100 ms after show is called.
                    final AdMyPrizeDialog dialog = (AdMyPrizeDialog) mAd.getMyPrizeDialog();
                    if (null != dialog) {
                        dialog.show();
                        dialog.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.loadUrl(activityJumpurl);
                            }
                        }, 100);
                    }

                    // Reached only if "jumpUrl" parsed; a missing key throws JSONException, which
                    // skips the dialog and this event.
                    MaidianUtil.build("jump2Land", mAd).
                            set("webViewType", "" + webViewType).
                            set("url", "" + activityJumpurl).
                            post();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case BaseJsBridgeWebView.WEBVIEW_TYPE_REWARD:
                try {
                    String url = json.getString("jumpUrl");
                    AdLogUtils.vTag(TAG, url);
                    // Download links start an APK download and install from the extracted URL,
                    // tagged with the slot id or an empty string when there is no Ad; other links
                    // load in the reward web view.
                    if (HttpUrlUtil.checkURLIsDownload(url)) {
                        TuiaUtil.downloadAndInstall(mActivity, null != mAd ? mAd.getSlotId() : "", HttpUrlUtil.getApkUrl(url));
                    } else {
                        if (null != mAd && null != mAd.getRewardDialog()) {
                            mAd.getRewardWebView().loadUrl(url);
                        }
                    }

                    MaidianUtil.build("jump2Land", mAd).
                            set("webViewType", "" + webViewType).
                            set("url", "" + url).
                            post();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 我的奖品页面
     */
    @Override
    public void myPrize(final int webViewType, JSONObject json) {
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        switch (webViewType) {
            case BaseJsBridgeWebView.WEBVIEW_TYPE_ACTIVITY:
                // Only the insert type opens the prize page; activity and reward types just show a
                // toast.
                FoxBaseToastUtils.showShort("弹窗式不支持当前操作");
                break;
            case BaseJsBridgeWebView.WEBVIEW_TYPE_REWARD:
                FoxBaseToastUtils.showShort("奖励弹窗不支持当前操作");
                break;
            case BaseJsBridgeWebView.WEBVIEW_TYPE_INSERT:
                try {
                    final String jumpUrl;
                    // Same protocol-relative normalization as in jump2Land.
                    if (json.getString("jumpUrl").startsWith("//")) {
                        jumpUrl = "http:" + json.getString("jumpUrl");
                    } else {
                        jumpUrl = json.getString("jumpUrl");
                    }
                    final AdMyPrizeDialog dialog = (AdMyPrizeDialog) mAd.getMyPrizeDialog();
                    if (null != dialog) {
                        dialog.show();
                        dialog.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.loadUrl(jumpUrl);
                            }
                        }, 100);
                    }

                    MaidianUtil.build("myPrize", mAd).
                            set("webViewType", "" + webViewType).
                            set("url", "" + jumpUrl).
                            post();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更多活动按钮
     */
    @Override
    public void changeActivity(int webViewType, JSONObject jsonObject) {
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        switch (webViewType) {
            case BaseJsBridgeWebView.WEBVIEW_TYPE_ACTIVITY:
            case BaseJsBridgeWebView.WEBVIEW_TYPE_INSERT:
                // Both the activity and insert web views get the new URL, whichever type raised
                // the event.
                AdWebView activityWebView = mAd.getActivityWebView();
                AdWebView insertWebView = mAd.getInsertWebView();
                try {
                    String userType = jsonObject.getString("userType");
                    // For example, a base of "…?a=1" with userType "2" gives "…?a=1&userType=2";
                    // the base is expected to already carry a query string.
                    String moreUrl = mAd.getMoreEngineUrl() + "&userType=" + userType;
                    if (null != activityWebView) {
                        activityWebView.loadUrl(moreUrl);
                        if (null != mAd.getActivityWebViewClient()) {
                            // Each loaded web view's client is flagged with
                            // setNeedClearHistory(true) right after the load is started.
                            mAd.getActivityWebViewClient().setNeedClearHistory(true);
                        }
                    }
                    if (null != insertWebView) {
                        insertWebView.loadUrl(moreUrl);
                        if (null != mAd.getInsertAdWebViewClient()) {
                            mAd.getInsertAdWebViewClient().setNeedClearHistory(true);
                        }
                    }
                } catch (Exception e) {
                    // If "userType" is missing or any load throws, both web views are loaded again
                    // with the base URL without the userType parameter.
                    e.printStackTrace();
                    String moreUrl = mAd.getMoreEngineUrl();
                    if (null != activityWebView) {
                        activityWebView.loadUrl(moreUrl);
                        if (null != mAd.getActivityWebViewClient()) {
                            mAd.getActivityWebViewClient().setNeedClearHistory(true);
                        }
                    }
                    if (null != insertWebView) {
                        insertWebView.loadUrl(moreUrl);
                        if (null != mAd.getInsertAdWebViewClient()) {
                            mAd.getInsertAdWebViewClient().setNeedClearHistory(true);
                        }
                    }
                }
                break;
            default:
                break;
        }
        MaidianUtil.build("changeActivity", mAd).set("webViewType", "" + webViewType).post();
    }

    /**
     * Forwards the flag to the Ad, which owns the reward and landing page visibility state.
     */
    @Override
    public void setRewardShow(boolean show) {
        mAd.setRewadShow(show);
    }

    @Override
    public void setLandPageShow(boolean show) {
        mAd.setLandPageShow(show);
    }
}
