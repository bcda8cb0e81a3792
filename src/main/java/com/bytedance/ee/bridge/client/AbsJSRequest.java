/*
 * Base type for a request to the JS side: subclasses supply a method name and payload string,
 * while id and timestamp stay -1 until set.
 */
package com.bytedance.ee.bridge.client;

public abstract class AbsJSRequest {
    /**
     * 当前消息 ID
     */
    private long requestId = -1;
    /**
     * 当前消息毫秒时间戳
     */
    private long timestamp = -1;

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public abstract String getMethod();
    public abstract String getPayload();
}
