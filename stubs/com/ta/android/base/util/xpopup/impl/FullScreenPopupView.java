// Stand-in for the maker's base SDK (com.ta.android.base, not available): a full screen popup
// whose content is the layout that getImplLayoutId() names, inflated when it is constructed.
package com.ta.android.base.util.xpopup.impl;

import android.content.Context;
import android.view.LayoutInflater;

import com.ta.android.base.util.xpopup.core.BasePopupView;

public abstract class FullScreenPopupView extends BasePopupView {

    public FullScreenPopupView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getImplLayoutId(), this, true);
    }

    protected abstract int getImplLayoutId();
}
