package com.bytedance.ee.bear.net;

import java.util.Map;

/**
 * Receives the response headers of a request.
 */
public interface HeaderInterceptor {
    void intercept(Map<String, String> headers);
}
