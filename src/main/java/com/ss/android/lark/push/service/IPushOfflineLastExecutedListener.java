package com.ss.android.lark.push.service;

import com.alibaba.fastjson.JSONObject;

/**
 * Told of the last offline push that was executed.
 */
public interface IPushOfflineLastExecutedListener {

    void onOfflineLastExecuted(JSONObject message);
}
