// Stand-in for the maker's base SDK (com.ta.android.base, not available): OkGo's entry point.
// Every request goes through one OkHttp client. The system property "ta.base.url" (for example
// http://127.0.0.1:8080) points the scheme, host and port of every request at that base URL.
package com.ta.android.base.okgo;

import com.ta.android.base.okgo.request.PostRequest;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkGo {

    public static final String BASE_URL_PROPERTY = "ta.base.url";

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                Request request = chain.request();
                HttpUrl base = HttpUrl.parse(System.getProperty(BASE_URL_PROPERTY, ""));
                if (base != null) {
                    HttpUrl url = request.url().newBuilder()
                            .scheme(base.scheme()).host(base.host()).port(base.port()).build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            })
            .build();

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
