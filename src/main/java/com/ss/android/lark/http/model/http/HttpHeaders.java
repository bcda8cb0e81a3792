package com.ss.android.lark.http.model.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Headers of one request, in the order they were put.
 */
public class HttpHeaders {

    private final Map<String, String> headers = new LinkedHashMap<>();

    public HttpHeaders put(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public String get(String name) {
        return headers.get(name);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
