package com.ss.android.lark.push.service;

import com.alibaba.fastjson.JSONObject;

/**
 * 推送接口
 */
public interface IPushListener {
    /**
     * 回调接口
     */
    void onPush(JSONObject message);
}
