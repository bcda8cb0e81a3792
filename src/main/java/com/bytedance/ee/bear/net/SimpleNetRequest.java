/*
 * Holds one request. Path and method are fixed at construction; headers and params are mutable
 * maps that the caller fills in. The base url is static, so setting it changes the url of every
 * later send that has no url of its own.
 */
package com.bytedance.ee.bear.net;

import java.util.HashMap;
import java.util.Map;

/**
 * A request to a path of the docs server. The server's base url is shared by all requests.
 */
public class SimpleNetRequest implements NetRequest {
    private static volatile String baseUrl = "";

    private final String path;
    private final int method;
    private final Map<String, String> headers = new HashMap<>();
    private final Map<String, String> params = new HashMap<>();

    public SimpleNetRequest(String path, int method) {
        this.path = path;
        this.method = method;
    }

    public static void setBaseUrl(String url) {
        // null is stored as an empty string, so getBaseUrl never returns null.
        baseUrl = url == null ? "" : url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
