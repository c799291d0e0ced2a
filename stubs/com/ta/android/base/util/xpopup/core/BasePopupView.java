// Stand-in for the maker's base SDK (com.ta.android.base, not available): a popup that shows
// itself over the activity's content and takes itself away again.
package com.ta.android.base.util.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ta.android.base.util.xpopup.interfaces.XPopupCallback;

public class BasePopupView extends FrameLayout {

    private static final int SHADOW_COLOR = 0x7F000000;

    private boolean hasShadowBg;
    private boolean isRequestFocus;
    private XPopupCallback callback;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
    }

    public void setup(boolean hasShadowBg, boolean isRequestFocus, XPopupCallback callback) {
        this.hasShadowBg = hasShadowBg;
        this.isRequestFocus = isRequestFocus;
        this.callback = callback;
    }

    public BasePopupView show() {
        if (showing || !(getContext() instanceof Activity)) {
            return this;
        }
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (getLayoutParams() == null) {
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        setBackgroundColor(hasShadowBg ? SHADOW_COLOR : 0);
        content.addView(this);
        showing = true;
        if (!created) {
            created = true;
            onCreate();
        }
        if (isRequestFocus) {
            setFocusableInTouchMode(true);
            requestFocus();
        }
        onShow();
        if (callback != null) {
            callback.onShow();
        }
        return this;
    }

    /**
     * This stub takes the popup away at once and calls onDismiss and the callback within the same
     * call, while the SDK's popup first plays its closing animation and reports the dismissal
     * after it ends.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
        if (callback != null) {
            callback.onDismiss();
        }
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    public View getPopupContentView() {
        return getChildAt(0);
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }
}
