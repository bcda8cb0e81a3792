/*
 * Implements IPushService by forwarding each call unchanged to PushService.getInstance(). Separate
 * PushServiceImpl instances therefore share the same listeners, cache and offline listener.
 * pushRustNotice is the one method that adds meaning: it routes data to the fixed key
 * "pushRustNotice".
 */
package com.ss.android.lark.push.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.lark.push.service.IPushListener;
import com.ss.android.lark.push.service.IPushOfflineLastExecutedListener;
import com.ss.android.lark.push.service.IPushService;

import java.util.List;

/**
 * 推送实现
 */
public class PushServiceImpl implements IPushService {
    @Override
    public void addListener(String key, IPushListener listener) {
        PushService.getInstance().addListener(key, listener);
    }

    @Override
    public void setOfflineLastExecutedListener(
            IPushOfflineLastExecutedListener offlineLastExecutedListener) {
        PushService.getInstance().setOfflineLastExecutedListener(
                offlineLastExecutedListener);
    }

    @Override
    public boolean hasListener(String key) {
        return PushService.getInstance().hasListener(key);
    }

    @Override
    public void dispatchByKey(JSONObject message, String key) {
        PushService.getInstance().dispatchByKey(message, key);
    }

    @Override
    public void pushCommand(String command, String key, JSONObject data, String extra) {
        PushService.getInstance().pushCommand(command, key, data, extra);
    }

    @Override
    public void pushRustNotice(JSONObject data) {
        // Rust notices follow the dispatchByKey path, so they reach only listeners registered
        // under "pushRustNotice" and are dropped when there are none.
        PushService.getInstance().dispatchByKey(data, "pushRustNotice");
    }

    @Override
    public void notifyOfflineLastExecuted(JSONObject message) {
        PushService.getInstance().notifyOfflineLastExecuted(message);
    }

    @Override
    public void cachePacket(String sid, JSONObject msg) {
        PushService.getInstance().cachePacket(sid, msg);
    }

    @Override
    public void removeListener(String key, IPushListener listener) {
        PushService.getInstance().removeListener(key, listener);
    }

    @Override
    public void fetchPacketsBySids(List<String> sids, final JSONObject extra) {
        PushService.getInstance().fetchPacketsBySids(sids, extra);
    }
}
