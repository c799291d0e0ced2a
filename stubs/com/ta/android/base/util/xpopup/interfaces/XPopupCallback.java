// Stand-in for the maker's base SDK (com.ta.android.base, not available): popup show and dismiss.
package com.ta.android.base.util.xpopup.interfaces;

public interface XPopupCallback {

    void onShow();

    void onDismiss();
}
