/*
 * Runs one ad slot for a host Activity, with two display modes. With no container it shows the ad
 * pages in full-screen XPopup dialogs; with a caller's FrameLayout it puts an insert WebView
 * inside that container. In both modes it keeps a reward dialog and a prize dialog. The call order
 * is: constructor, optionally setConfigInfo, then init, which builds the engine URLs, views,
 * dialogs and clients. After that, loadAd posts a signed serving request and keeps the returned
 * data, and show loads the ad page into the current mode's view. The data field and the
 * exposure/click flags are shared state: each successful load replaces the data and resets the
 * flags so that each report is sent once. onKeyBack routes the back key through the open dialogs,
 * and destroy tears everything down.
 */
package com.ta.android.nativead;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ta.android.base.okgo.OkGo;
import com.ta.android.base.okgo.callback.StringCallback;
import com.ta.android.base.okgo.model.Response;
import com.ta.android.base.okgo.request.PostRequest;
import com.ta.android.base.util.FoxBaseCommonUtils;
import com.ta.android.base.util.FoxBaseGsonUtil;
import com.ta.android.base.util.FoxBaseKeyboardUtils;
import com.ta.android.base.util.FoxBaseLogger;
import com.ta.android.base.util.FoxBaseScreenUtils;
import com.ta.android.base.util.xpopup.XPopup;
import com.ta.android.base.util.xpopup.core.BasePopupView;
import com.ta.android.base.util.xpopup.interfaces.XPopupCallback;
import com.ta.android.nativead.bean.AdResponseBean;
import com.ta.android.nativead.jsbridge.BridgeHandler;
import com.ta.android.nativead.jsbridge.CallBackFunction;
import com.ta.android.nativead.jsbridgeimpl.BaseJsBridgeWebView;
import com.ta.android.nativead.jsbridgeimpl.impl.DefaultCallBackFunction;
import com.ta.android.nativead.util.AdLogUtils;
import com.ta.android.nativead.util.TuiaUtil;

import org.json.JSONObject;

/**
 * 广告操作对象(创建，加载广告，取消广告)
 */
public class Ad {

    /**
     * 空白页
     */
    protected static final String BLANK_URL = "about:blank";

    /**
     * dialog类型
     */
    protected static final int DIALOG_AD_TYPE_ACTIVITY = 100;
    /**
     * Both dialog-type constants are also passed to AdWebView as view types. initDialogAd,
     * resetDialogSize and resetWebViewSize treat any value other than DIALOG_AD_TYPE_ACTIVITY as
     * the reward type.
     */
    protected static final int DIALOG_AD_TYPE_REWARD = 200;

    //新URL请求的Path
    protected static final String ROOT_AD_PATH_COMM = "https://activity.adhost.example/native/nativeApi?sdkVersionName=%s&sdkVersionCode=%s&returnScene=0&appKey=%s&adslotId=%s&userId=%s&device_id=%s&useLoading=%s&isEmbed=%s&isNewApi=1";
    /**
     * The MORE templates differ from the COMM ones by returnScene 2 instead of 0. Both new
     * templates take nine format arguments, the last one being the isEmbed boolean, and only the
     * COMM one also carries isNewApi=1.
     */
    protected static final String ROOT_AD_PATH_MORE = "https://activity.adhost.example/native/nativeApi?sdkVersionName=%s&sdkVersionCode=%s&returnScene=2&appKey=%s&adslotId=%s&userId=%s&device_id=%s&useLoading=%s&isEmbed=%s";
    //旧URL请求的Path
    protected static final String ROOT_AD_PATH_COMM_OLD = "https://engine.adhost.example/index/activity?sdkVersionName=%s&sdkVersionCode=%s&returnScene=0&appKey=%s&adslotId=%s&userId=%s&device_id=%s&useLoading=%s";
    /**
     * The old templates take eight format arguments and have no isEmbed parameter.
     */
    protected static final String ROOT_AD_PATH_MORE_OLD = "https://engine.adhost.example/index/activity?sdkVersionName=%s&sdkVersionCode=%s&returnScene=2&appKey=%s&adslotId=%s&userId=%s&device_id=%s&useLoading=%s";

    private final static String TAG = "FoxNewNativeAd";

    /**
     * Set only by init and null until then; show and hide return at once while it is null.
     */
    private Activity mActivity;

    /**
     * 广告容器
     */
    private FrameLayout mAdWrap;

    /**
     * 广告大数据对象
     */
    private AdResponseBean.DataBean data;

    /**
     * 广告请求地址
     */
    protected String mActivityHost;

    /**
     * 应用key
     */
    private String mAppKey;

    /**
     * 应用密钥
     */
    private String mAppSecret;

    /**
     * 广告位ID
     */
    private String mSlotId;

    /**
     * 用户ID，唯一标识
     */
    private String mUserId;

    /**
     * 设备ID
     */
    private String mDeviceId;

    /**
     * 广告点击是否已反馈
     */
    private boolean is_clicked = false;

    /**
     * 广告曝光是否已反馈
     */
    private boolean is_exposure = false;

    /**
     * 广告入参
     */
    private String md;
    /**
     * nonce, timestamp and signature are recomputed on each loadAd. imei is sent as device_id in
     * the serving request, separately from mDeviceId, which goes into the engine URLs.
     */
    private int nonce;
    private long timestamp;
    private String signature;
    private String imei;

    /**
     * 广告回调
     */
    private AdCallBack mAdCallBack;

    /**
     * 活动视图
     */
    private AdWebView mActivityWebView;

    /**
     * 激励视频视图
     */
    private AdWebView mRewardWebView;

    /**
     * 活动弹框
     */
    private BasePopupView mActivityDialog;

    /**
     * 激励视频弹框
     */
    private BasePopupView mRewardDialog;

    /**
     * 下载弹框
     */
    private BasePopupView mDownloadDialog;

    /**
     * 广告通用请求地址
     */
    private String mCommEngineUrl;

    /**
     * 广告更多奖励地址
     */
    private String mMoreEngineUrl;

    /**
     * 新版加载中Loading类型
     */
    public static final int AD_NEW_LOADING_HIDE = 0;  // 隐藏Loading控件
    public static final int AD_NEW_LOADING_SHOW = 1;  // 显示Loading控件
    /**
     * Written into the useLoading URL parameter through %s, so 0 or 1 appears as a digit. The
     * constructor stores any int without checking it.
     */
    private int mUseLoading = AD_NEW_LOADING_SHOW;

    //插屏广告
    private AdWebView mInsertWebView;

    /**
     * 我的奖品
     */
    private BasePopupView mMyPrizeDialog;

    /**
     * Both engine URLs stay null until initUrl runs from init or resetSlotId. They also stay null
     * if ad_type is neither AD_URL_OLD nor AD_URL_NEW, because the switch in initUrl has no
     * default.
     */
    protected String getCommEngineUrl() {
        return mCommEngineUrl;
    }

    protected String getMoreEngineUrl() {
        return mMoreEngineUrl;
    }

    protected AdCallBack getAdCallBack() {
        return mAdCallBack;
    }

    /**
     * Null until the first successful load; each later successful load replaces it.
     */
    public AdResponseBean.DataBean getData() {
        return data;
    }

    public String getActivityHost() {
        return mActivityHost;
    }

    public void setActivityHost(String mActivityHost) {
        this.mActivityHost = mActivityHost;
    }

    protected Activity getActivity() {
        return mActivity;
    }

    /**
     * Non-null only when init received a container; in dialog mode the activity WebView is used
     * instead.
     */
    protected AdWebView getInsertWebView() {
        return mInsertWebView;
    }

    protected String getAppKey() {
        return mAppKey;
    }

    protected String getSlotId() {
        return mSlotId;
    }

    protected AdWebView getActivityWebView() {
        return mActivityWebView;
    }

    protected BasePopupView getMyPrizeDialog() {
        return mMyPrizeDialog;
    }

    protected BasePopupView getActivityDialog() {
        return mActivityDialog;
    }

    protected BasePopupView getRewardDialog() {
        return mRewardDialog;
    }

    protected String getDeviceId() {
        return mDeviceId;
    }

    protected String getUserId() {
        return mUserId;
    }

    protected AdWebView getRewardWebView() {
        return mRewardWebView;
    }

    protected FrameLayout getAdWrap() {
        return mAdWrap;
    }

    /**
     * Set from outside this class. onKeyBack reads it together with isLandPageShow and clears it
     * after asking the page to close its modal.
     */
    private boolean isRewadShow;

    public boolean isRewadShow() {
        return isRewadShow;
    }

    private boolean isLandPageShow;

    public boolean isLandPageShow() {
        return isLandPageShow;
    }

    public void setRewadShow(boolean rewadShow) {
        isRewadShow = rewadShow;
    }

    public void setLandPageShow(boolean landPageShow) {
        isLandPageShow = landPageShow;
    }

    /**
     * These select the URL templates in initUrl. ad_type starts as AD_URL_NEW until init
     * overwrites it, so a resetSlotId before init builds new-style URLs.
     */
    public static final int AD_URL_OLD = 1;
    public static final int AD_URL_NEW = 2;

    private int ad_type = AD_URL_NEW;

    public int getAd_type() {
        return ad_type;
    }

    /**
     * The shorter constructors pass empty user and device ids, which init later fills from
     * TuiaUtil.getPhoneSign.
     */
    public Ad(String appKey, String slotId) {
        this(appKey, slotId, "", "", AD_NEW_LOADING_SHOW);
    }

    public Ad(String appKey, String slotId, String userId) {
        this(appKey, slotId, userId, "", AD_NEW_LOADING_SHOW);
    }

    public Ad(String appKey, String slotId, String userId, String deviceId) {
        this(appKey, slotId, userId, deviceId, AD_NEW_LOADING_SHOW);
    }

    /**
     * 初始化广告
     *
     * @param appKey      应用key
     * @param slotId      广告位ID
     * @param userId      用户ID，唯一标识
     * @param deviceId    设备ID
     * @param useLoading  是否使用Loading
     */
    public Ad(String appKey, String slotId, String userId, String deviceId, int useLoading) {
        // The key is the argument (the manifest's when it is empty) and the secret is read from
        // FoxBaseCommonUtils; both are pushed into TuiaAdConfig, and setConfigInfo replaces them.
        mAppKey = FoxBaseCommonUtils.isEmpty(appKey) ? FoxBaseCommonUtils.getAppKey() : appKey;
        mAppSecret = FoxBaseCommonUtils.getAppSecret();
        TuiaAdConfig.setAppKey(mAppKey);
        TuiaAdConfig.setAppSecret(mAppSecret);
        mSlotId = slotId;
        mUserId = userId;
        mDeviceId = deviceId;
        // Nothing is built yet; the URLs are formatted only when init calls initUrl.
        mUseLoading = useLoading;
    }

    /**
     * 更新appkey和secret
     *
     * @param appKey    应用key
     * @param appSecret 应用密钥
     */
    public void setConfigInfo(String appKey, String appSecret) {

        // Both values must be non-empty, otherwise the call is ignored and the current key and
        // secret stay. URLs already built by initUrl keep the old key until initUrl runs again,
        // for example through resetSlotId.
        if (FoxBaseCommonUtils.isEmpty(appKey) || FoxBaseCommonUtils.isEmpty(appSecret)) {
            return;
        }

        mAppKey = appKey;
        mAppSecret = appSecret;
        TuiaAdConfig.setAppKey(mAppKey);
        TuiaAdConfig.setAppSecret(mAppSecret);
    }

    /**
     * 初始化
     *
     * @param activity   上下文
     * @param adWrap     广告容器
     * @param adcallBack 广告回调
     */
    public void init(Activity activity, FrameLayout adWrap, int ad_type, final AdCallBack adcallBack) {

        this.mActivity = activity;
        this.mAdWrap = adWrap;
        this.mAdCallBack = adcallBack;
        this.ad_type = ad_type;

        // 设备ID
        if (TextUtils.isEmpty(mDeviceId)) {
            // An empty device id is replaced by the phone sign; this must happen before the
            // user-id fallback below, which copies it.
            mDeviceId = TuiaUtil.getPhoneSign(activity);
        }
        // 用户ID
        if (TextUtils.isEmpty(mUserId)) {
            // An empty user id falls back to the device id. The engine URLs then carry that value,
            // and so does the serving request whenever it is non-empty.
            mUserId = mDeviceId;
        }
        AdLogUtils.vTag(TAG,  "deviceId====>" + mDeviceId);

        // Must run after the id fallbacks and after mAdWrap is assigned, because the new templates
        // encode getAdWrap() != null as isEmbed.
        initUrl();
        AdLogUtils.vTag(TAG, "mCommEngineUrl====>" + mCommEngineUrl);

        // Must precede the dialog setup, because initDialogAd places mActivityWebView or
        // mRewardWebView inside its dialogs and initInsertAd adds mInsertWebView to the container.
        initWebView();

        // 如果是单独广告位，则不需要初始化插屏广告
        if (this.mAdWrap == null) {
            // Dialog mode builds the activity, reward and prize dialogs. Embedded mode skips the
            // activity dialog, which leaves mActivityDialog null, and attaches the insert view
            // instead.
            initDialogAd(DIALOG_AD_TYPE_ACTIVITY);
            initDialogAd(DIALOG_AD_TYPE_REWARD);
            initMyPrizeDialog();

        } else {
            initDialogAd(DIALOG_AD_TYPE_REWARD);
            initInsertAd();
            initMyPrizeDialog();
        }

        // 设置webView客户端
        setWebviewClient();
        // setWebviewClient has already wired only the activity and reward views; the insert view
        // got its clients earlier in initInsertAd.
        MaidianUtil.build("init", this).post();
        //键盘监听
        registerSoftInput(activity);
    }

    /**
     * 初始化URL
     */
    private void initUrl() {
        // For example, with AD_URL_NEW, a container and mUseLoading 1, the URLs end with
        // useLoading=1 and isEmbed=true. The literal version name and code fill the first two
        // placeholders.
        switch (ad_type){
            case AD_URL_OLD:
                mCommEngineUrl = String.format(ROOT_AD_PATH_COMM_OLD, "2.4.0.0", 2400, mAppKey, mSlotId, mUserId, mDeviceId, mUseLoading);
                mMoreEngineUrl = String.format(ROOT_AD_PATH_MORE_OLD, "2.4.0.0", 2400, mAppKey, mSlotId, mUserId, mDeviceId, mUseLoading);
                break;
            case AD_URL_NEW:
                mCommEngineUrl = String.format(ROOT_AD_PATH_COMM, "2.4.0.0", 2400, mAppKey, mSlotId, mUserId, mDeviceId, mUseLoading, (getAdWrap() != null));
                mMoreEngineUrl = String.format(ROOT_AD_PATH_MORE, "2.4.0.0", 2400, mAppKey, mSlotId, mUserId, mDeviceId, mUseLoading, (getAdWrap() != null));
                break;
        }
    }

    /**
     * 加载广告
     *
     * @param activity activity
     */
    public void loadAd(final Activity activity, final boolean isCache) {

        try {
            FoxBaseLogger.jLog().d(TAG + "——>loadAdRequest->start");
            // If either the key or the secret is empty, both are reloaded from FoxBaseCommonUtils.
            // That also replaces a non-empty value set earlier through setConfigInfo.
            if (FoxBaseCommonUtils.isEmpty(this.mAppKey) || FoxBaseCommonUtils.isEmpty(this.mAppSecret)) {
                this.mAppKey = FoxBaseCommonUtils.getAppKey();
                this.mAppSecret = FoxBaseCommonUtils.getAppSecret();
            }

            // A missing slot id, key or secret ends the load with onFailedToReceiveAd, and no
            // request is sent.
            if (FoxBaseCommonUtils.isEmpty(this.mSlotId) || FoxBaseCommonUtils.isEmpty(this.mAppKey) || FoxBaseCommonUtils.isEmpty(this.mAppSecret)) {

                if (this.mAdCallBack != null) {
                    FoxBaseLogger.jLog().d(TAG + "——>onFailedToReceiveAd:app_key app_secret or adslot_id not set");
                    this.mAdCallBack.onFailedToReceiveAd();
                }

                return;
            }

            TuiaAdConfig.setAppKey(mAppKey);
            TuiaAdConfig.setAppSecret(mAppSecret);

            FoxBaseLogger.jLog().d(TAG + "——>loadAdRequest");

            this.md = TuiaUtil.getMD(activity);
            // Math.random() is in [0,1), so the factor lies in [1,10) and the nonce in [100000,
            // 999999] after truncation. For example, 0.5 gives 5.5 × 100000 = 550000.
            this.nonce = (int) ((Math.random() * 9 + 1) * 100000);
            this.timestamp = System.currentTimeMillis();
            // The secret itself is never sent; only appKey and this signature derived from the
            // secret, md, nonce and timestamp go out.
            this.signature = TuiaUtil.getSHA(mAppSecret, md, nonce, timestamp);

            this.imei = FoxBaseCommonUtils.getIMEI();

            PostRequest<String> request = OkGo.<String>post("https://engine.adhost.example/index/sdk/serving");
            request.params("adslotId", this.mSlotId)
                    .params("appKey", this.mAppKey)
                    .params("md", this.md)
                    .params("timestamp", this.timestamp)
                    .params("nonce", this.nonce)
                    .params("signature", this.signature)
                    .params("sourceType", "1")
                    .params("isimageUrl", "1")
                    .params("device_id", this.imei + "");

            // userId is added only when it is non-empty.
            if (!FoxBaseCommonUtils.isEmpty(this.mUserId)) {
                request.params("userId", this.mUserId);
            }

            // Any of the following ends in onFailedToReceiveAd: a null response, an empty body, a
            // bean or data that is null, isSdkType false, or an exception while parsing.
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {

                    try {
                        if (response != null && !FoxBaseCommonUtils.isEmpty(response.body())) {

                            FoxBaseLogger.jLog().d(TAG + "——>loadAdRequest——>onSuccess:" + response.body());

                            // 处理广告弹窗
                            AdResponseBean bean = FoxBaseGsonUtil.GsonToBean(response.body(), AdResponseBean.class);
                            if (bean != null && bean.getData() != null && bean.getData().isSdkType()) {

                                data = bean.getData();
                                // bean.getData() was already checked non-null above, so this
                                // branch always runs.
                                if (data != null) {

                                    // 设置userId
                                    if (!FoxBaseCommonUtils.isEmpty(data.getActivityUrl()) && !FoxBaseCommonUtils.isEmpty(mUserId)) {
                                        // Adds userId with the right separator. For example,
                                        // "…/a?x=1" becomes "…/a?x=1&userId=u1" and "…/a" becomes
                                        // "…/a?userId=u1". Nothing is added when the URL or
                                        // mUserId is empty.
                                        if (data.getActivityUrl().contains("?")) {
                                            data.setActivityUrl(data.getActivityUrl() + "&userId=" + mUserId);
                                        } else {
                                            data.setActivityUrl(data.getActivityUrl() + "?userId=" + mUserId);
                                        }
                                    }
                                    // Reset so that the new ad can report exposure and click once
                                    // each.
                                    is_exposure = false;
                                    is_clicked = false;

                                    if (mAdCallBack != null) {
                                        // onReceiveAd() is called for every callback; a
                                        // DefaultAdCallBack also receives the data object through
                                        // its overload.
                                        mAdCallBack.onReceiveAd();

                                        if (mAdCallBack instanceof DefaultAdCallBack) {
                                            ((DefaultAdCallBack) mAdCallBack).onReceiveAd(data);
                                        }
                                    }

                                    // With isCache true, the data is kept for a later show call;
                                    // otherwise it is shown at once, which also reports a click.
                                    if (!isCache) {
                                        show();
                                    }
                                }

                            } else if (mAdCallBack != null) {
                                mAdCallBack.onFailedToReceiveAd();
                            }

                        } else if (mAdCallBack != null) {
                            mAdCallBack.onFailedToReceiveAd();
                        }

                    } catch (Exception ex) {

                        if (mAdCallBack != null) {
                            mAdCallBack.onFailedToReceiveAd();
                        }
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);

                    // Logs the exception, if there is a response, and reports failure to the
                    // callback.
                    FoxBaseLogger.jLog().d(TAG + "——>loadAdRequest——>onError:" + (response != null ? response.getException() : ""));
                    if (mAdCallBack != null) {
                        mAdCallBack.onFailedToReceiveAd();
                    }
                }
            });

        } catch (Exception ex) {
            // Exceptions thrown while preparing or queuing the request are only logged; the
            // callback is not told about them.
            FoxBaseLogger.jLog().d(TAG + "——>loadAdRequest——>onException:" + (ex != null ? ex.getCause() : ""));
            ex.printStackTrace();
        }
    }

    /**
     * 广告曝光反馈
     */
    public void adExposed() {

        // The flag is set even when doResponse returns early because data or the URL is missing,
        // so there is no retry until the next successful load resets it.
        if (!is_exposure) {
            doResponse(0);
            is_exposure = true;
        }
    }

    /**
     * 广告点击反馈
     */
    private void adClicked() {

        // Called from show whenever an activity URL is loaded, so showing such an ad counts as its
        // click.
        if (!is_clicked) {
            doResponse(1);
            is_clicked = true;
        }
    }

    /**
     * 广告反馈
     *
     * @param logType 反馈类型：0曝光1点击
     */
    private void doResponse(int logType) {
        try {

            // Returns when no ad is loaded. A logType other than 0 or 1 leaves url null and also
            // returns through the empty check.
            if (data == null) {
                return;
            }

            String url = null;
            if (logType == 0) {
                url = data.getReportExposureUrl();
            } else if (logType == 1) {
                url = data.getReportClickUrl();
            }

            if (FoxBaseCommonUtils.isEmpty(url)) {
                return;
            }

            FoxBaseLogger.jLog().d(TAG + "——>doResponse——>logType:" + logType + "——>url:" + url);
            // Sends an empty POST to the report URL and ignores the result.
            OkGo.<String>post(url)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);

                        }
                    });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 重新设置广告位ID
     *
     * @param slotId 广告位ID
     */
    public void resetSlotId(String slotId) {
        // Only the URLs are rebuilt. The loaded data and the dialogs stay as they were, and the
        // activity dialog keeps the slot id it was built with.
        mSlotId = slotId;
        initUrl();
    }

    /**
     * 展示广告
     */
    public void show() {

        if (mActivity == null || mActivity.isFinishing()) return;


        // Dialog mode: needClearHistory is set on the activity client before the new page loads.
        if (mAdWrap == null) {
            if (mActivityWebViewClient != null) {
                mActivityWebViewClient.setNeedClearHistory(true);
            }
            // mActivityDialog is used without a null check; init creates it whenever
            // mActivityWebView exists.
            if (mActivityWebView != null) {
                if (data != null && !FoxBaseCommonUtils.isEmpty(data.getActivityUrl())) {
                    adClicked();
                    mActivityWebView.loadUrl(data.getActivityUrl());

                } else {
                    // With no ad data or an empty activity URL, the common engine URL is loaded
                    // and no click is reported.
                    mActivityWebView.loadUrl(mCommEngineUrl);
                }

                mActivityDialog.show();
            }
        } else {
            // Embedded mode only loads the page into the insert view, which already sits in the
            // container; no dialog is shown.
            if (mInsertWebView != null) {
                if (data != null && !FoxBaseCommonUtils.isEmpty(data.getActivityUrl())) {
                    adClicked();
                    mInsertWebView.loadUrl(data.getActivityUrl());
                } else {
                    mInsertWebView.loadUrl(mCommEngineUrl);
                }
            }
        }


        MaidianUtil.build("show", this).post();
        FoxBaseLogger.jLog().d(TAG + "——>show()");
    }

    /**
     * 隐藏广告
     */
    public void hide() {

        // Dismisses whichever of the three dialogs is showing; the insert view is left untouched.
        if (mActivity == null || mActivity.isFinishing()) return;

        if (mRewardDialog != null && mRewardDialog.isShow()) {
            mRewardDialog.dismiss();
        }

        if (mActivityDialog != null && mActivityDialog.isShow()) {
            mActivityDialog.dismiss();
        }

        if (mMyPrizeDialog != null && mMyPrizeDialog.isShow()) {
            mMyPrizeDialog.dismiss();
        }

        MaidianUtil.build("hide", this).post();
        FoxBaseLogger.jLog().d(TAG + "——>hide()");
    }

    /**
     * 注册键盘监听
     */
    private void registerSoftInput(Activity activity) {

        try {

            FoxBaseKeyboardUtils.fixAndroidBug5497(activity);
            FoxBaseKeyboardUtils.registerSoftInputChangedListener(activity, new FoxBaseKeyboardUtils.OnSoftInputChangedListener() {
                @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                @Override
                public void onSoftInputChanged(int height) {
                    try {

                        // Runs only in embedded mode while the prize dialog shows. It moves the
                        // prize WebView's parent up by half the keyboard height, for example
                        // height 800 gives -400, and height 0 moves it back to 0.
                        if (mActivityDialog == null && mMyPrizeDialog != null && mMyPrizeDialog.isShow()) {
                            WebView adWebView = ((AdMyPrizeDialog) mMyPrizeDialog).getAdWebView();
                            if (adWebView != null && adWebView.getParent() != null && adWebView.getParent() instanceof FrameLayout) {
                                ((FrameLayout) adWebView.getParent()).animate()
                                        .translationY(-(height / 2)).setDuration(200)
                                        .setInterpolator(new OvershootInterpolator(0f))
                                        .start();
                            }
                        }

                        // Runs whenever the reward dialog exists, whether or not it is showing.
                        // mRewardWebView is dereferenced because it is created together with that
                        // dialog.
                        if (mRewardDialog != null && mRewardWebView.getParent() != null && mRewardWebView.getParent() instanceof FrameLayout) {
                            ((FrameLayout) mRewardWebView.getParent()).animate()
                                    .translationY(-(height / 2)).setDuration(200)
                                    .setInterpolator(new OvershootInterpolator(0f))
                                    .start();
                        }

                        // The activity view moves only while the reward dialog is dismissed.
                        // Integer division truncates, so a height of 801 shifts it by 400; in
                        // embedded mode mActivityWebView is null and this is skipped.
                        if (mRewardDialog != null && mRewardDialog.isDismiss()
                                && mActivityWebView != null && mActivityWebView.getParent() != null && mActivityWebView.getParent() instanceof FrameLayout) {
                            ((FrameLayout) mActivityWebView.getParent()).animate()
                                    .translationY(-(height / 2)).setDuration(200)
                                    .setInterpolator(new OvershootInterpolator(0f))
                                    .start();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 初始化WebView
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void initWebView() {
        // Dialog mode gets the activity WebView, embedded mode the insert WebView; the reward
        // WebView below is created in both modes.
        if (mAdWrap == null) {
            mActivityWebView = new AdWebView(mActivity, this, DIALOG_AD_TYPE_ACTIVITY);
            mActivityWebView.setHorizontalScrollBarEnabled(false);
            mActivityWebView.setVerticalScrollBarEnabled(false);
            mActivityWebView.setScrollContainer(false);
        } else {
            // The insert type keeps the insert view apart from the activity and reward types.
            mInsertWebView = new AdWebView(mActivity, this, BaseJsBridgeWebView.WEBVIEW_TYPE_INSERT);
            mInsertWebView.setHorizontalScrollBarEnabled(false);
            mInsertWebView.setVerticalScrollBarEnabled(false);
            mInsertWebView.setScrollContainer(false);
        }
        mRewardWebView = new AdWebView(mActivity, this, DIALOG_AD_TYPE_REWARD);
        mRewardWebView.setHorizontalScrollBarEnabled(false);
        mRewardWebView.setVerticalScrollBarEnabled(false);
        mRewardWebView.setScrollContainer(false);

        // Lets the page close the reward dialog; the data argument is ignored.
        mRewardWebView.registerHandler("rewardClose", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (mRewardDialog != null) {
                    mRewardDialog.dismiss();
                }
            }
        });
    }

    /**
     * Stays null in embedded mode, which is why show checks it.
     */
    private AdWebViewClient mActivityWebViewClient;

    protected AdWebViewClient getActivityWebViewClient() {
        return mActivityWebViewClient;
    }

    private AdWebViewClient mRewardWebViewClient;

    protected AdWebViewClient getRewardWebViewClient() {
        return mRewardWebViewClient;
    }

    /**
     * 设置webView客户端
     */
    private void setWebviewClient() {

        // Each view gets its own chrome client, H5 callback and WebView callback, all bound to
        // this Ad.
        if (mActivityWebView != null) {
            mActivityWebView.setWebChromeClient(new AdWebChromeClient(this));
            H5CallBackImpl h5CallBack = new H5CallBackImpl(this);

            WebViewCallBackImpl webViewCallBack = new WebViewCallBackImpl(this);

            mActivityWebViewClient = new AdWebViewClient(this, mActivityWebView, webViewCallBack, h5CallBack);
            mActivityWebView.setWebViewClient(mActivityWebViewClient);
        }

        if (mRewardWebView != null) {
            mRewardWebView.setWebChromeClient(new AdWebChromeClient(this));
            H5CallBackImpl h5CallBack = new H5CallBackImpl(this);

            WebViewCallBackImpl webViewCallBack = new WebViewCallBackImpl(this);

            mRewardWebViewClient = new AdWebViewClient(this, mRewardWebView, webViewCallBack, h5CallBack);
            mRewardWebView.setWebViewClient(mRewardWebViewClient);
        }
    }


    AdWebViewClient mInsertAdWebViewClient;

    protected AdWebViewClient getInsertAdWebViewClient() {
        return mInsertAdWebViewClient;
    }

    /**
     * Called only when a container exists, and after initWebView has created mInsertWebView.
     */
    private void initInsertAd() {

        H5CallBackImpl h5CallBack = new H5CallBackImpl(this);
        WebViewCallBackImpl webViewCallBack = new WebViewCallBackImpl(this);
        mInsertWebView.setWebChromeClient(new AdWebChromeClient(this));
        mInsertAdWebViewClient = new AdWebViewClient(this, mInsertWebView, webViewCallBack, h5CallBack);

        mInsertWebView.setWebViewClient(mInsertAdWebViewClient);

        // A view that already has a parent cannot be added again, so every child of that parent is
        // removed first.
        if (mInsertWebView.getParent() != null) {
            ((ViewGroup) mInsertWebView.getParent()).removeAllViews();
        }

        mAdWrap.addView(mInsertWebView);

        // FrameLayout.addView without params gives the child FrameLayout.LayoutParams, so the cast
        // holds. The view is set to fill the container, centered.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mInsertWebView.getLayoutParams();
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        mInsertWebView.setLayoutParams(layoutParams);

    }

    /**
     * 初始化弹框
     *
     * @param dialogType 广告类型 AD_TYPE = {
     *                   100：弹窗
     *                   200：激励视频
     *                   }
     */
    private void initDialogAd(int dialogType) {

        // Any dialogType other than DIALOG_AD_TYPE_ACTIVITY selects the reward WebView and the
        // reward dialog.
        AdWebView webView = null;

        if (dialogType == DIALOG_AD_TYPE_ACTIVITY) {
            webView = mActivityWebView;
        } else {
            webView = mRewardWebView;
        }

        //dialog
        if (dialogType == DIALOG_AD_TYPE_ACTIVITY) {

            // Back and outside touches do not dismiss the dialog; onKeyBack decides instead. On
            // show, the dialog is reset to match its parent and the WebView takes the content
            // size.
            mActivityDialog = new XPopup.Builder(mActivity).dismissOnBackPressed(false).dismissOnTouchOutside(false).autoDismiss(false).enableDrag(false).hasShadowBg(true).setPopupCallback(new XPopupCallback() {
                @Override
                public void onShow() {
                    FrameLayout.LayoutParams initLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    mActivityDialog.setLayoutParams(initLayoutParams);
                    resetWebViewSize(DIALOG_AD_TYPE_ACTIVITY);

                    if (mAdCallBack != null) {
                        mAdCallBack.onActivityShow();
                    }
                }

                @Override
                public void onDismiss() {

                    if (mAdCallBack != null) {
                        mAdCallBack.onActivityClose();
                    }
                }
            }).asCustom(new AdActivityDialog(mActivity, mSlotId, webView));
            // Sizes the dialog content to the screen straight away, before the first show.
            resetDialogSize(DIALOG_AD_TYPE_ACTIVITY);

        } else {

            // The reward dialog has no shadow, requests focus and does not open the soft keyboard
            // by itself.
            mRewardDialog = new XPopup.Builder(mActivity)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .autoDismiss(false)
                    .enableDrag(false)
                    .hasShadowBg(false).isRequestFocus(true).autoOpenSoftInput(false).moveUpToKeyboard(false)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {
                            FrameLayout.LayoutParams initLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            mRewardDialog.setLayoutParams(initLayoutParams);
                            resetWebViewSize(DIALOG_AD_TYPE_REWARD);

                            if (mAdCallBack != null) {
                                mAdCallBack.onRewardShow();
                            }
                        }

                        @Override
                        public void onDismiss() {
                            AdLogUtils.vTag(TAG, "mRewardDialog  onDismiss");
                            // On close, the back view is hidden and both pages are sent
                            // "moreBenefits" with an empty JSON object. The insert page is also
                            // sent "closeH5Modal". Focus goes back to the activity dialog so it
                            // receives keys again, then the callback runs and the prepare-show
                            // flag is cleared.
                            if (mRewardDialog != null && mRewardDialog instanceof AdRewardDialog && ((AdRewardDialog) mRewardDialog).getBack() != null) {
                                ((AdRewardDialog) mRewardDialog).getBack().setVisibility(View.GONE);
                            }
                            if (mActivityWebView != null) {
                                mActivityWebView.callHandler("moreBenefits", new JSONObject().toString(), new DefaultCallBackFunction());
                            }
                            if (mInsertWebView != null) {
                                mInsertWebView.callHandler("moreBenefits", new JSONObject().toString(), new DefaultCallBackFunction());
                                mInsertWebView.callHandler("closeH5Modal", null, null);
                            }
                            if (mActivityDialog != null) {
                                mActivityDialog.setFocusableInTouchMode(true);
                                mActivityDialog.requestFocus();
                            }
                            if (mAdCallBack != null) {
                                mAdCallBack.onRewardClose();
                            }
                            if (mRewardDialog != null) {
                                ((AdRewardDialog) mRewardDialog).setPrepareShow(false);
                            }
                        }
                    })
                    .asCustom(new AdRewardDialog(mActivity, webView));
            resetDialogSize(DIALOG_AD_TYPE_REWARD);

        }
    }

    /**
     * 初始化我的奖品弹框
     */
    private void initMyPrizeDialog() {

        // Built in both modes and given this Ad; onShow and onDismiss only forward to the
        // callback.
        mMyPrizeDialog = new XPopup.Builder(mActivity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .autoDismiss(false)
                .enableDrag(false)
                .hasShadowBg(true)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onShow() {

                        if (mAdCallBack != null) {
                            mAdCallBack.onPrizeShow();
                        }
                    }

                    @Override
                    public void onDismiss() {

                        if (mAdCallBack != null) {
                            mAdCallBack.onPrizeClose();
                        }
                    }
                })
                .asCustom(new AdMyPrizeDialog(mActivity, this));
    }

    /**
     * Returns at once in embedded mode. Otherwise it reapplies the screen-based sizes to each
     * existing dialog and its WebView.
     */
    @Deprecated
    public void resetAdSize(int dialogType) {

        if (mAdWrap != null) {
            return;
        }

        if (mRewardDialog != null) {
            resetDialogSize(DIALOG_AD_TYPE_REWARD);
            resetWebViewSize(DIALOG_AD_TYPE_REWARD);
        }

        if (mActivityDialog != null) {
            resetDialogSize(DIALOG_AD_TYPE_ACTIVITY);
            resetWebViewSize(DIALOG_AD_TYPE_ACTIVITY);
        }
    }

    /**
     * 更新弹框大小
     */
    private void resetDialogSize(int adType) {

        // Orientation decides which screen side becomes the width. For example, with short side
        // 1080 and long side 2340, portrait gives 1080×2340 and landscape gives 2340×1080. Errors
        // such as a null dialog are swallowed.
        try {

            BasePopupView dialog;
            if (adType == DIALOG_AD_TYPE_ACTIVITY) {

                dialog = mActivityDialog;
            } else {

                dialog = mRewardDialog;
            }

            FrameLayout.LayoutParams initLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            dialog.setLayoutParams(initLayoutParams);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dialog.getPopupContentView().getLayoutParams();

            if (FoxBaseScreenUtils.isPortrait()) {

                layoutParams.width = TuiaUtil.getScreenShortSide();
                layoutParams.height = TuiaUtil.getScreenLongSide();

            } else {

                layoutParams.width = TuiaUtil.getScreenLongSide();
                layoutParams.height = TuiaUtil.getScreenShortSide();
            }
            dialog.getPopupContentView().setLayoutParams(layoutParams);

        } catch (Exception ex) {

            ex.printStackTrace();
        }

    }

    /**
     * 更新webview大小
     */
    private void resetWebViewSize(int adType) {

        try {

            // The page takes the size that resetDialogSize gave the dialog content.
            BasePopupView dialog = adType == DIALOG_AD_TYPE_ACTIVITY ? mActivityDialog : mRewardDialog;
            AdWebView webView = adType == DIALOG_AD_TYPE_ACTIVITY ? mActivityWebView : mRewardWebView;

            // Copies the content width and height to the WebView, so it matches, for example,
            // 1080×2340.
            ViewGroup.LayoutParams contentParams = dialog.getPopupContentView().getLayoutParams();
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            layoutParams.width = contentParams.width;
            layoutParams.height = contentParams.height;
            webView.setLayoutParams(layoutParams);

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * 关闭广告，回收资源
     */
    public void destroy() {

        // Each WebView is cleared with an empty document, its history is dropped, it is detached,
        // destroyed and nulled. Detaching removes every child of its parent, which for the insert
        // view is the caller's container.
        try {

            FoxBaseLogger.jLog().d(TAG + "——>destroy");
            //实例销毁监控
            MaidianUtil.build("destroy", this).post();
            if (mActivityWebView != null) {
                mActivityWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                mActivityWebView.clearHistory();

                if (mActivityWebView.getParent() != null) {
                    ((ViewGroup) mActivityWebView.getParent()).removeAllViews();
                }
                mActivityWebView.destroy();
                mActivityWebView = null;
            }

            if (mRewardWebView != null) {
                mRewardWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                mRewardWebView.clearHistory();

                if (mRewardWebView.getParent() != null) {
                    ((ViewGroup) mRewardWebView.getParent()).removeAllViews();
                }
                mRewardWebView.destroy();
                mRewardWebView = null;
            }

            if (mInsertWebView != null) {
                mInsertWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                mInsertWebView.clearHistory();

                if (mInsertWebView.getParent() != null) {
                    ((ViewGroup) mInsertWebView.getParent()).removeAllViews();
                }
                mInsertWebView.destroy();
                mInsertWebView = null;
            }

            // Only the activity and reward dialogs are dismissed and nulled here; the prize dialog
            // is left as it is.
            if (mActivityDialog != null) {
                mActivityDialog.dismiss();
                mActivityDialog = null;
            }

            if (mRewardDialog != null) {
                mRewardDialog.dismiss();
                mRewardDialog = null;
            }

            // 修复输入法内存泄漏问题
            if (mActivity != null) {
                FoxBaseKeyboardUtils.fixSoftInputLeaks(mActivity);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 系统按钮监听
     */
    public boolean onKeyBack(int keyCode, KeyEvent event) {

        // Back is handled in priority order: prize dialog, then reward dialog, then activity
        // dialog. It returns true when consumed and false for other keys, when nothing handles it,
        // or on an exception.
        try {

            switch (keyCode) {

                case KeyEvent.KEYCODE_BACK:
                    if (mMyPrizeDialog != null && mMyPrizeDialog.isShow()) {
                        WebView adWebView = ((AdMyPrizeDialog) mMyPrizeDialog).getAdWebView();

                        // Goes back in the prize page's history when possible; otherwise it
                        // dismisses the dialog and blanks the page.
                        if (adWebView != null && adWebView.canGoBack()) {
                            adWebView.goBack();
                            return true;

                        } else {
                            mMyPrizeDialog.dismiss();

                            if (adWebView != null) {
                                adWebView.loadUrl(Ad.BLANK_URL);
                                adWebView.clearHistory();
                            }

                            return true;
                        }
                    }

                    // Dismissing here triggers the reward onDismiss path that notifies the pages.
                    if (mRewardDialog != null && mRewardDialog.isShow()) {
                        mRewardDialog.dismiss();

                        if (mRewardWebView != null) {
                            mRewardWebView.clearHistory();
                        }

                        return true;
                    }

                    if (mActivityDialog != null && mActivityDialog.isShow()) {
                        //嵌入
                        if (mAdWrap == null && isRewadShow() && !isLandPageShow() && getAd_type() == Ad.AD_URL_NEW) {
                            // In dialog mode with new-style URLs, a reward shown and no landing
                            // page, back asks the page to close its modal instead of closing the
                            // dialog.
                            mActivityWebView.callHandler("closeH5Modal", null, null);
                            setRewadShow(false);
                            return true;
                        }

                        if (mActivityWebView != null && mActivityWebView.canGoBack()) {
                            if (mActivityWebView.getUrl().startsWith("file://")) {
                                if (mActivityWebView != null) {
                                    mActivityWebView.loadUrl(Ad.BLANK_URL);
                                    mActivityWebView.clearHistory();
                                }
                                mActivityDialog.dismiss();
                                return true;
                            } else {
                                mActivityWebView.back();
                                return true;
                            }
                        } else {
                            if (mActivityWebView != null) {
                                mActivityWebView.loadUrl(Ad.BLANK_URL);
                                mActivityWebView.clearHistory();
                            }
                            mActivityDialog.dismiss();
                            return true;
                        }
                    }
                    // Back with no dialog showing falls through to return false.
                    break;
            }

            return false;

        } catch (Exception ex) {

            ex.printStackTrace();
            return false;
        }
    }

}
