/*
 * Full-screen popup that takes an AdWebView built elsewhere, moves it into its own frame and uses
 * the back icon to step through that web view's history before closing. The constructor stores the
 * web view, activity and slot id before initView runs, because initView reparents that web view.
 * Each time the popup shows, onShow posts a data check with code 1 and the slot id.
 */
package com.ta.android.nativead;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ta.android.base.util.FoxBaseCommonUtils;
import com.ta.android.base.util.xpopup.impl.FullScreenPopupView;

class AdActivityDialog extends FullScreenPopupView {

    private static final String TAG = "FullScreenPopupView";
    private Activity mActivity;
    private AdWebView mAdWebView;
    private String mSlotId;
    public ImageView getIvBack() {
        return mIvBack;
    }

    /**
     * Assigned once in initView; AdWebViewClient reads it through getIvBack to hide the icon on
     * the activity entry page.
     */
    public ImageView mIvBack;

    protected AdActivityDialog(@NonNull Activity context, String slotId,AdWebView webView) {


        super(context);
        mAdWebView = webView;
        mActivity = context;
        mSlotId = slotId;
        initView();
    }


    protected int getImplLayoutId() {
        return R.layout.ta_ad_activity_dialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back goes through page history first; only when there is no history, or no web
                // view, does it dismiss, and only while the popup is shown.
                if (mAdWebView!=null&&mAdWebView.canGoBack()){
                    mAdWebView.goBack();
                }else {
                    if (isShow()){
                        dismiss();
                    }
                }
            }
        });
        FrameLayout flAdWrap = findViewById(R.id.fl_ad_wrap);

        // A view can have only one parent, so it is detached before addView; removeAllViews
        // empties the whole old parent, not only this web view.
        if (mAdWebView.getParent()!=null){
            ((ViewGroup)mAdWebView.getParent()).removeAllViews();
        }
        // Gives the web view a fixed id so it can be found by that id inside this popup.
        mAdWebView.setId(R.id.ad_webView);
        flAdWrap.addView(mAdWebView);
    }

    @Override
    protected void onShow() {
        super.onShow();
        FoxBaseCommonUtils.postDataCheck(1, mSlotId);
    }
}
