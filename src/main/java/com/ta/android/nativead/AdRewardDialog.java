/*
 * Full-screen popup that moves a given AdWebView into its frame, as AdActivityDialog does, with a
 * back icon that closes the popup and hides itself. The isPrepareShow flag starts true and is only
 * read and written through its accessors. AdWebViewClient shows or hides the back icon after each
 * finished page while this popup is shown.
 */
package com.ta.android.nativead;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ta.android.base.util.xpopup.impl.FullScreenPopupView;

class AdRewardDialog extends FullScreenPopupView {

    public boolean isPrepareShow() {
        return isPrepareShow;
    }

    public void setPrepareShow(boolean prepareShow) {
        isPrepareShow = prepareShow;
    }

    private boolean isPrepareShow = true;
    private Activity mActivity;
    AdWebView mAdWebView;
    ImageView mBack;

    /**
     * Read by AdWebViewClient to set the icon's visibility after each page.
     */
    protected ImageView getBack() {
        return mBack;
    }

    protected AdRewardDialog(@NonNull Activity context, AdWebView webView) {


        super(context);
        mActivity = context;
        mAdWebView = webView;
        initView();
    }


    protected int getImplLayoutId() {
        return R.layout.ta_ad_reward_dialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    private void initView() {
        FrameLayout flAdWrap = findViewById(R.id.fl_ad_wrap);
        mBack = findViewById(R.id.iv_back);
        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is hidden after closing; AdWebViewClient makes it visible again when a
                // page other than the activity host finishes while the popup is shown.
                dismiss();
                if (mBack != null) {
                    mBack.setVisibility(View.GONE);
                }
            }
        });
        // Detaches the web view from any previous parent first, since addView fails on a view that
        // still has one; this empties that whole parent.
        if (mAdWebView.getParent()!=null){
            ((ViewGroup)mAdWebView.getParent()).removeAllViews();
        }
        mAdWebView.setId(R.id.ad_webView);
        flAdWrap.addView(mAdWebView);
    }


}
