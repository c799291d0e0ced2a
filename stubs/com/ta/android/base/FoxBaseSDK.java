// Stand-in for the maker's base SDK (com.ta.android.base, not available): the SDK's context.
package com.ta.android.base;

import android.content.Context;

import com.ta.android.base.util.FoxBaseUtils;

public class FoxBaseSDK {

    public static Context getContext() {
        return FoxBaseUtils.getApp();
    }
}
