// Stand-in for the maker's base SDK (com.ta.android.base, not available): a request's text answer.
package com.ta.android.base.okgo.callback;

import com.ta.android.base.okgo.model.Response;

public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
    }
}
