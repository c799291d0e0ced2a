// Stand-in for the maker's base SDK (com.ta.android.base, not available): a form POST that is
// sent through OkHttp; its answer reaches the callback on the main thread.
package com.ta.android.base.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.ta.android.base.okgo.OkGo;
import com.ta.android.base.okgo.callback.StringCallback;
import com.ta.android.base.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest<T> {

    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();

    public PostRequest(String url) {
        this.url = url;
    }

    /**
     * The isReplace switch is ignored in this stub, so a key given twice is sent twice, while the
     * SDK's request replaces the key's earlier value when isReplace is true or left out.
     */
    public PostRequest<T> params(String key, String value, boolean... isReplace) {
        form.add(key, String.valueOf(value));
        return this;
    }

    public PostRequest<T> params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request;
        try {
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            final Response<String> response = new Response<>(null, e);
            main.post(() -> callback.onError(response));
            return;
        }
        OkGo.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final Response<String> response = new Response<>(null, e);
                main.post(() -> callback.onError(response));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) throws IOException {
                String body = raw.body() != null ? raw.body().string() : null;
                final Response<String> response = raw.isSuccessful()
                        ? new Response<>(body, null)
                        : new Response<>(body, new IOException("HTTP " + raw.code()));
                raw.close();
                main.post(() -> {
                    if (response.getException() == null) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response);
                    }
                });
            }
        });
    }
}
