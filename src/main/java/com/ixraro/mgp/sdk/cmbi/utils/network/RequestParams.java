/*
 * Collects form fields and renders them as a URL-encoded body, so the server sees fields in the
 * order putLinked was called.
 */
package com.ixraro.mgp.sdk.cmbi.utils.network;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields in the order they were put.
 */
public class RequestParams {

    private final LinkedHashMap<String, Object> params = new LinkedHashMap<>();

    public void putLinked(String key, Object value) {
        // Putting an existing key again replaces its value but keeps its first position.
        params.put(key, value);
    }

    /**
     * The form-encoded body, such as "appkey=k&time=2024-01-01%2010%3A00%3A00".
     */
    @Override
    public String toString() {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Values pass through String.valueOf, so a null value is sent as the text "null". Both
            // key and value are percent-encoded.
            body.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(String.valueOf(entry.getValue())));
        }
        return body.toString();
    }
}
