/*
 * Holds per-request state: the request, the URL, a trace id, a force-retry flag and a header map.
 */
package com.bytedance.ee.bear.net;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

class NetReqContext {
    private NetRequest request;
    private String traceId;
    private String url;
    private boolean forceRetry;
    private final Map<String, String> headers = new HashMap<>();

    void setRequest(NetRequest request) {
        this.request = request;
    }

    String getUrl() {
        return url;
    }

    void setUrl(String url) {
        this.url = url;
    }

    void setForceRetry(boolean forceRetry) {
        this.forceRetry = forceRetry;
    }

    /**
     * The "request-id" header is 12 random characters, a dash and the trace id, so calling this
     * again replaces the header with new random characters.
     */
    void setTraceId(String traceId) {
        this.traceId = traceId;
        String randomStr = randomId(12);
        headers.put("request-id", randomStr + "-" + traceId);
    }

    /**
     * Headers added after setTraceId overwrite it if they contain "request-id", so the order of
     * calls decides which value is sent.
     */
    void addHeaders(Map<String, String> headers) {
        this.headers.putAll(headers);
    }

    public NetRequest getRequest() {
        return request;
    }

    public boolean isForceRetry() {
        return forceRetry;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Each character is drawn from the 62 letters and digits with a new java.util.Random. This
     * makes 62^12 possible ids, with no uniqueness guaranteed.
     */
    private static String randomId(final int maxLength) {
        final String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

        final Random r = new Random();
        final StringBuilder sb = new StringBuilder();

        for (int x = 0; x < maxLength; x++) {
            sb.append(chars.charAt(r.nextInt(chars.length())));
        }

        return sb.toString();
    }
}
