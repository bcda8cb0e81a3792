package com.ss.android.lark.push.service;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 推送Service
 */
public interface IPushService {
    /**
     * 添加监听
     */
    void addListener(String key, IPushListener listener);

    /**
     * 设置离线最后执行监听
     */
    void setOfflineLastExecutedListener(
            IPushOfflineLastExecutedListener offlineLastExecutedListener);

    /**
     * 判断是否有监听
     */
    boolean hasListener(String key);

    /**
     * 分发事件
     */
    void dispatchByKey(JSONObject data, String key);

    /**
     * 推送通令
     */
    void pushCommand(String command, String key, JSONObject data, String extra);

    /**
     * rust推送通令
     */
    void pushRustNotice(JSONObject data);

    /**
     * 通知离线最后执行监听
     */
    void notifyOfflineLastExecuted(JSONObject data);

    /**
     * 内存缓存
     */
    void cachePacket(String sid, JSONObject msg);

    /**
     * 移除监听
     */
    void removeListener(String key, IPushListener listener);

    /**
     * 本地加载消息
     *
     * @param sids  消息id
     */
    void fetchPacketsBySids(List<String> sids, final JSONObject extra);
}
