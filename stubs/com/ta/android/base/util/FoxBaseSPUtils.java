// Stand-in for the maker's base SDK (com.ta.android.base, not available): stored settings.
package com.ta.android.base.util;

import android.content.Context;
import android.content.SharedPreferences;

public class FoxBaseSPUtils {

    private final SharedPreferences preferences;

    private FoxBaseSPUtils(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static FoxBaseSPUtils getInstance() {
        return new FoxBaseSPUtils(FoxBaseUtils.getApp().getSharedPreferences("fox_base_sp", Context.MODE_PRIVATE));
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
