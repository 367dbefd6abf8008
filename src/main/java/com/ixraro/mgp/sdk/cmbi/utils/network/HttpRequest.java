/*
 * Runs each request as a blocking HttpURLConnection POST on one background thread, so requests go
 * out one at a time, in the order they were submitted. The body is the RequestParams form string
 * in UTF-8. The reply is read whole, parsed as JSON and turned into a listener call.
 */
package com.ixraro.mgp.sdk.cmbi.utils.network;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts form-encoded params off the main thread. The BI server answers {code, msg, data}: code 0
 * is a success, anything else an error.
 */
public class HttpRequest {

    private static final HttpRequest instance = new HttpRequest();

    /**
     * A single thread keeps reports in order, but a slow server delays every later request by up
     * to the two 10-second timeouts.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static HttpRequest getInstance() {
        return instance;
    }

    /**
     * The context is never read here, which is why a caller may pass null.
     */
    public void sendRequest(Context context, RequestParams params, String url, OnHttpRequestListener listener) {
        executor.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(params.toString().getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                // Any status but 200, including other 2xx codes, is reported as an error without
                // reading the body.
                if (status != HttpURLConnection.HTTP_OK) {
                    listener.onError("HTTP " + status);
                    return;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                }
                String text = body.toString("UTF-8");
                JSONObject reply = new JSONObject(text);
                // A missing code reads as -1, so a reply without one counts as an error. The whole
                // raw text is passed on, so the caller sees the server's message.
                if (reply.optInt("code", -1) == 0) {
                    listener.onSuccess(reply.optString("msg"), reply.optString("data"));
                } else {
                    listener.onError(text);
                }
            } catch (Exception e) {
                // Connection failures, timeouts and unparseable JSON all end here, so every
                // failure reaches onError rather than ending the worker's task silently.
                listener.onError(e.toString());
            }
        });
    }
}
