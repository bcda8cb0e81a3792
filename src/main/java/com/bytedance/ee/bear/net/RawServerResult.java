/*
 * Extends ServerResult with the full response body string, kept as given.
 */
package com.bytedance.ee.bear.net;

/**
 * 数据返回 BaseInfo and 原始json
 */
public class RawServerResult extends ServerResult {
    private String mJson;

    public String getJson() {
        return mJson;
    }

    public void setJson(String json) {
        mJson = json;
    }
}
