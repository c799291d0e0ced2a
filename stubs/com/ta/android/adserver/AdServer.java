// Stand-in for the ad server (the engine host), which can't be had: a plain HTTP server on this
// machine. The serving POST gets an ad when its signature matches the app secret that the server
// was started with for that app key, and an answer with no ad otherwise. Report and event POSTs
// get an empty answer. Every request is kept, so a run can show them.
package com.ta.android.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.ByteString;

public class AdServer {

    public static final String SERVING_PATH = "/index/sdk/serving";

    private final String appKey;
    private final String appSecret;
    private final HttpServer server;
    private final List<String> requests = new ArrayList<>();

    /** Starts on a free port of the loopback address. */
    public AdServer(String appKey, String appSecret) throws IOException {
        this.appKey = appKey;
        this.appSecret = appSecret;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The scheme, host and port of this server, such as http://127.0.0.1:40000 */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Each request had so far, as "path?query body". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        synchronized (this) {
            requests.add(exchange.getRequestURI() + " " + body);
        }
        String answer = SERVING_PATH.equals(path) ? serve(parseForm(body)) : "{}";
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String serve(Map<String, String> form) {
        String signed = "appSecret=" + appSecret + "&md=" + form.get("md")
                + "&nonce=" + form.get("nonce") + "&timestamp=" + form.get("timestamp");
        String signature = ByteString.encodeUtf8(signed).sha1().hex();
        if (!appKey.equals(form.get("appKey")) || !signature.equals(form.get("signature"))) {
            return "{\"data\":null}";
        }
        String slot = URLEncoder.encode(String.valueOf(form.get("adslotId")), StandardCharsets.UTF_8);
        return "{\"data\":{"
                + "\"activityUrl\":\"" + baseUrl() + "/activity/index?adslotId=" + slot + "\","
                + "\"reportExposureUrl\":\"" + baseUrl() + "/report/exposure?adslotId=" + slot + "\","
                + "\"reportClickUrl\":\"" + baseUrl() + "/report/click?adslotId=" + slot + "\","
                + "\"sdkType\":true}}";
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
