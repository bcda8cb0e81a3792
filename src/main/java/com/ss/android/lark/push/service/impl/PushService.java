/*
 * Keeps push listeners per key and runs them off the calling thread. Dispatching by key or by
 * command submits one task to the core thread pool, and that task calls each listener under the
 * key. A key with no listeners drops the message silently. The class also holds one
 * offline-last-executed listener and a static sid-to-message cache, and it issues local packet
 * fetches through SdkSender. Callers use the single instance returned by getInstance.
 */
package com.ss.android.lark.push.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetPacketsBySidsRequest;
import com.bytedance.lark.pb.GetPacketsBySidsResponse;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.push.service.IPushListener;
import com.ss.android.lark.push.service.IPushOfflineLastExecutedListener;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.thread.CoreThreadPool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 推送Service
 */
public class PushService {

    /**
     * This is a static plain HashMap, and entries are only added here, by cachePacket; nothing in
     * this class removes them.
     */
    private static Map<String, JSONObject> cache = new HashMap();

    /**
     * Each key maps to a CopyOnWriteArrayList created at first registration, so the dispatch task
     * can iterate while listeners are added or removed.
     */
    private Map<String, List<IPushListener>> listenersByKey = new ConcurrentHashMap();
    private IPushOfflineLastExecutedListener offlineLastExecutedListener;

    private static PushService instance = null;

    /**
     * 单例
     */
    public static synchronized PushService getInstance() {
        if (instance == null) {
            instance = new PushService();
        }
        return instance;
    }

    /**
     * 判断是否有监听
     */
    public boolean hasListener(String key) {
        // A key stays in the map after its last listener is removed, so this still returns true
        // for a key whose list is empty.
        if (listenersByKey.containsKey(key)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 推送通令
     */
    public void pushCommand(String command, String key, JSONObject data, String extra) {
        List<IPushListener> listeners = getListeners(key);
        dispatchCommand(command, data, extra, listeners);
    }

    private void dispatchCommand(String command, JSONObject data, String extra, List<IPushListener> listeners) {
        // The command name is written under "command" into the caller's own JSON object,
        // overwriting any existing value, before dispatch.
        data.put("command", command);
        dispatchToListeners(data, listeners);
    }

    /**
     * 分发
     */
    public void dispatchByKey(JSONObject message, String key) {
        List<IPushListener> listeners = getListeners(key);
        dispatchToListeners(message, listeners);
    }

    /**
     * 分发到监听
     */
    private void dispatchToListeners(final JSONObject message, final List<IPushListener> listeners) {
        // A null or empty list submits no task. The listeners run one after another in
        // registration order within a single task, so a slow listener delays the later ones. They
        // all receive the same message object.
        if (listeners != null && listeners.size() > 0) {
            CoreThreadPool.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Iterator iter = listeners.iterator();
                    while (iter.hasNext()) {
                        ((IPushListener) iter.next()).onPush(message);
                    }
                }
            });
        }
    }

    /**
     * 通知离线最后执行监听
     */
    public void notifyOfflineLastExecuted(JSONObject message) {
        // setOfflineLastExecutedListener must be called first; with no listener set, this call
        // dereferences null.
        offlineLastExecutedListener.onOfflineLastExecuted(message);
    }

    /**
     * 设置离线最后执行监听
     */
    public void setOfflineLastExecutedListener(IPushOfflineLastExecutedListener offlineLastExecutedListener) {
        this.offlineLastExecutedListener = offlineLastExecutedListener;
    }

    /**
     * 内存缓存
     */
    public void cachePacket(String sid, JSONObject msg) {
        cache.put(sid, msg);
    }

    /**
     * 监听
     */
    public void addListener(String key, IPushListener listener) {
        // Null listeners are ignored. A listener added twice under one key is stored twice and is
        // called twice per dispatch.
        if (listener == null) {
            return;
        }
        // The lock makes check-then-create atomic, so two first registrations for one key cannot
        // each create a list and lose one of them.
        synchronized (listenersByKey) {
            if (listenersByKey.containsKey(key)) {
                List<IPushListener> listeners = listenersByKey.get(key);
                if (listeners == null) {
                    listeners = new ArrayList<>();
                }
                listeners.add(listener);
            } else {
                List<IPushListener> listeners = new CopyOnWriteArrayList<>();
                listeners.add(listener);
                listenersByKey.put(key, listeners);
            }
        }
    }

    /**
     * 移除监听
     */
    public void removeListener(String key, IPushListener listener) {
        if (listenersByKey.containsKey(key)) {
            List<IPushListener> listeners = listenersByKey.get(key);
            if (listeners != null) {
                // List.remove drops only the first matching entry, so a listener that was added
                // twice needs two removals.
                listeners.remove(listener);
            }
        }
    }

    /**
     * 本地加载消息
     *
     * @param sids  消息id
     */
    public void fetchPacketsBySids(List<String> sids, final JSONObject extra) {
        // The request asks only for local copies of the given sids; the parser passed to
        // sendRequest decodes the response and hands its payload bytes to the callback.
        final GetPacketsBySidsRequest.Builder builder = new GetPacketsBySidsRequest.Builder()
                .sids(sids).fromLocal(true);
        IGetDataCallback<byte[]> callback = new IGetDataCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] data) {
            }

            @Override
            public void onError(ErrorResult result) {
            }
        };
        SdkSender.sendRequest(Command.GET_PACKETS_BY_SIDS, builder, callback, new SdkSender.IParser<byte[]>() {
            @Override
            public byte[] parse(byte[] bytes) throws IOException {
                GetPacketsBySidsResponse response = GetPacketsBySidsResponse.ADAPTER.decode(bytes);
                return response.payload.toByteArray();
            }
        });
    }

    /**
     * 获取监听
     */
    private List<IPushListener> getListeners(String key) {
        return listenersByKey.get(key);
    }
}
