// Stand-in for the maker's base SDK (com.ta.android.base, not available): builds popups.
// The popups here close only through code, so the dismiss and drag switches are kept as given.
package com.ta.android.base.util.xpopup;

import android.content.Context;

import com.ta.android.base.util.xpopup.core.BasePopupView;
import com.ta.android.base.util.xpopup.interfaces.XPopupCallback;

public class XPopup {

    public static class Builder {

        private boolean hasShadowBg;
        private boolean isRequestFocus;
        private XPopupCallback callback;

        public Builder(Context context) {
        }

        /**
         * This switch and the ones after it up to moveUpToKeyboard do nothing in this stub, while
         * the SDK's builder keeps them for the popup to act on, such as closing on a back press or
         * on a tap outside.
         */
        public Builder dismissOnBackPressed(boolean value) {
            return this;
        }

        public Builder dismissOnTouchOutside(boolean value) {
            return this;
        }

        public Builder autoDismiss(boolean value) {
            return this;
        }

        public Builder enableDrag(boolean value) {
            return this;
        }

        public Builder autoOpenSoftInput(boolean value) {
            return this;
        }

        public Builder moveUpToKeyboard(boolean value) {
            return this;
        }

        public Builder hasShadowBg(boolean value) {
            hasShadowBg = value;
            return this;
        }

        public Builder isRequestFocus(boolean value) {
            isRequestFocus = value;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback value) {
            callback = value;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.setup(hasShadowBg, isRequestFocus, callback);
            return popup;
        }
    }
}
