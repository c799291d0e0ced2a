// Stand-in for the maker's base SDK (com.ta.android.base, not available): the running app.
package com.ta.android.base.util;

import android.app.ActivityThread;
import android.app.Application;

public class FoxBaseUtils {

    public static Application getApp() {
        return ActivityThread.currentApplication();
    }
}
