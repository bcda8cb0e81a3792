package com.ss.android.lark.push.rust.cancel;

import com.alibaba.fastjson.JSONObject;

/**
 * Takes back the notifications a push makes stale (a message read or recalled, an urgent
 * acknowledged).
 */
public interface ICancelEvent {
    void handle(JSONObject jsonObject);
}
