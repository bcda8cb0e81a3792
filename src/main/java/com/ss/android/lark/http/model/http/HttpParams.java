package com.ss.android.lark.http.model.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query parameters of one request, in the order they were put.
 */
public class HttpParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    public HttpParams put(String name, String value) {
        params.put(name, value);
        return this;
    }

    public String get(String name) {
        return params.get(name);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
