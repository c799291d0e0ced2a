/*
 * doSend turns each outgoing call into JSON with handlerName, data and, when a reply is wanted, a
 * new callbackId whose callback waits in responseCallbacks until the page answers with that id as
 * responseId. Incoming batches reach handleReturnData through BridgeWebViewClient. Each message
 * either completes such a pending callback or runs a registered handler with a function that sends
 * that handler's reply back under the page's callbackId. All script is run on the main looper, and
 * calls from other threads are posted to it.
 */
package com.ta.android.nativead.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * WebView with the JS bridge: h5 calls the handlers registered here, and callHandler calls the
 * handlers that h5 registered. h5 queues its messages and signals QUEUE_URL; the queue is then
 * fetched and comes back whole as RETURN_URL + the URL-encoded JSON array of messages.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

    private static final String TAG = "BridgeWebView";

    static final String SCHEME = "tabridge://";
    static final String QUEUE_URL = SCHEME + "queue/";
    static final String RETURN_URL = SCHEME + "return/";

    /**
     * Keyed by handler name; registering a name again replaces the earlier handler, and a null
     * handler is ignored.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * An entry leaves only when an answer carrying its id arrives.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    /**
     * Serves messages from the page that carry no handlerName.
     */
    private final BridgeHandler defaultHandler = new DefaultHandler();
    /**
     * Incremented before use, so the first id is JAVA_CB_1_ followed by the current milliseconds.
     */
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        doSend(handlerName, data, callBack);
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        doSend(null, data, responseCallback);
    }

    private void doSend(String handlerName, String data, CallBackFunction callBack) {
        try {
            JSONObject message = new JSONObject();
            // JSONObject.put with a null value removes the key, so messages from send carry no
            // handlerName at all.
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                // For example, the third call with a callback at millisecond 1000 gets
                // JAVA_CB_3_1000.
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
            dispatchToPage(message);
        } catch (JSONException e) {
            Log.e(TAG, "can't send " + handlerName, e);
        }
    }

    private void dispatchToPage(JSONObject message) {
        // The message's JSON text is spliced into the script as an object literal argument.
        final String js = "WebViewJavascriptBridge._handleMessageFromNative(" + message + ");";
        // evaluateJavascript must run on the UI thread, so calls from other threads are posted to
        // the view's queue in call order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(js, null);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(js, null);
                }
            });
        }
    }

    /**
     * Asks h5 for its queued messages; they come back through handleReturnData.
     */
    void flushMessageQueue() {
        evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", null);
    }

    /**
     * Dispatches the messages of a RETURN_URL: answers to our calls to their callbacks, calls
     * from h5 to the registered handlers with a function that answers h5.
     */
    void handleReturnData(String url) {
        try {
            // Strips the RETURN_URL prefix and URL-decodes the rest as UTF-8 into a JSON array.
            // Any exception, including one from a handler, stops the rest of the batch and is only
            // logged.
            JSONArray messages = new JSONArray(URLDecoder.decode(url.substring(RETURN_URL.length()), "UTF-8"));
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                // A responseId marks the page's answer to one of our calls; an id with no pending
                // callback is dropped.
                String responseId = message.optString("responseId", null);
                if (responseId != null) {
                    CallBackFunction function = responseCallbacks.remove(responseId);
                    if (function != null) {
                        function.onCallBack(message.optString("responseData", null));
                    }
                    continue;
                }
                // Without a callbackId the page wants no reply, so the reply function below does
                // nothing.
                final String callbackId = message.optString("callbackId", null);
                CallBackFunction responseFunction = new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        if (callbackId == null) {
                            return;
                        }
                        try {
                            JSONObject response = new JSONObject();
                            response.put("responseId", callbackId);
                            response.put("responseData", data);
                            dispatchToPage(response);
                        } catch (JSONException e) {
                            Log.e(TAG, "can't answer " + callbackId, e);
                        }
                    }
                };
                String handlerName = message.optString("handlerName", null);
                // A message without handlerName goes to defaultHandler; a name that has no
                // registered handler gets neither a handler nor a reply.
                BridgeHandler handler = handlerName == null ? defaultHandler : handlers.get(handlerName);
                if (handler != null) {
                    handler.handler(message.optString("data", null), responseFunction);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "bad bridge message " + url, e);
        }
    }
}
