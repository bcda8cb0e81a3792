/*
 * Describes one request by its path, integer method code, headers and params.
 */
package com.bytedance.ee.bear.net;

import java.util.Map;

public interface NetRequest {
    String getPath();

    int getMethod();

    Map<String, String> getHeaders();

    Map<String, String> getParams();
}
