/*
 * Receives per-request reports; Net passes it to every puller it creates.
 */
package com.bytedance.ee.bear.net;

import org.json.JSONObject;

public interface INetworkMonitor {

    void reportRequest(long startTs, long time, String url, String method, String traceId, int size, JSONObject r);
}
