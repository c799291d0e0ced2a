// Stand-in for the maker's base SDK (com.ta.android.base, not available): short messages.
package com.ta.android.base.util;

import android.widget.Toast;

public class FoxBaseToastUtils {

    public static void showShort(CharSequence text) {
        Toast.makeText(FoxBaseUtils.getApp(), text, Toast.LENGTH_SHORT).show();
    }
}
