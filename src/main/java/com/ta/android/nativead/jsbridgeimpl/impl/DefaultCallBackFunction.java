/*
 * Fallback bridge callback that only writes the returned data to the verbose log under the
 * DefaultCallBackFunction tag.
 */
package com.ta.android.nativead.jsbridgeimpl.impl;

import com.ta.android.nativead.jsbridge.CallBackFunction;
import com.ta.android.nativead.util.AdLogUtils;

public class DefaultCallBackFunction implements CallBackFunction {

    public void onCallBack(String data) {

        AdLogUtils.vTag("DefaultCallBackFunction","data====>"+data);
    }
}
