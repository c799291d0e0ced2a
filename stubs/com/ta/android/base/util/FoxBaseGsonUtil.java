// Stand-in for the maker's base SDK (com.ta.android.base, not available): JSON to objects.
package com.ta.android.base.util;

import com.google.gson.Gson;

public class FoxBaseGsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T GsonToBean(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
