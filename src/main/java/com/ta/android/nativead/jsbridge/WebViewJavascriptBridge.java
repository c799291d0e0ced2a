package com.ta.android.nativead.jsbridge;

/**
 * JavascriptBridge接口
 */
public interface WebViewJavascriptBridge {

    /**
     * 发给h5
     */
    void send(String data);

    /**
     * 发给h5
     */
    void send(String data, CallBackFunction responseCallback);

}
