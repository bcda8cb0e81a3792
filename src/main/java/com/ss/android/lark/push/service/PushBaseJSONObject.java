package com.ss.android.lark.push.service;

import com.alibaba.fastjson.JSONObject;

/**
 * The message a push listener gets, carrying the two delivery flags the SDK gave with the push
 * (whether it came through as a pass-through message, and whether it is a retry).
 */
public class PushBaseJSONObject extends JSONObject {

    public static final String KEY_IS_TRANSPARENT = "isTransparent";
    public static final String KEY_IS_RETRY = "isRetry";

    public PushBaseJSONObject(boolean isTransparent, boolean isRetry) {
        put(KEY_IS_TRANSPARENT, isTransparent);
        put(KEY_IS_RETRY, isRetry);
    }

    public boolean isTransparent() {
        return getBooleanValue(KEY_IS_TRANSPARENT);
    }

    public boolean isRetry() {
        return getBooleanValue(KEY_IS_RETRY);
    }
}
