/*
 * Pairs asynchronous chat-info requests with their replies: getChatInfoById stores the caller's
 * listener under the id and dispatches an action through VideoChatManager's action callback, and a
 * later updateChatInfo carrying the same id hands the ChatInfo to that listener. The
 * ConcurrentHashMap lets requests and replies arrive on different threads.
 */
package com.ss.android.vc.service.chatinfo;

import android.text.TextUtils;

import com.ss.android.vc.VideoChatManager;
import com.ss.android.vc.logger.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChatInfoService {

    private static class Holder {
        private static final ChatInfoService INSTANCE = new ChatInfoService();
    }

    public static ChatInfoService getInstance() {
        return Holder.INSTANCE;
    }

    public interface GetChatInfoListener {
        void onGetChatInfo(ChatInfo chatInfo);
    }

    private Map<String, GetChatInfoListener> listenerMap = new ConcurrentHashMap<>();

    private ChatInfoService() {

    }

    public void getChatInfoById(String id, GetChatInfoListener listener) {
        if (TextUtils.isEmpty(id) || listener == null) {
            return;
        }
        // A second request for the same id before its reply replaces the earlier listener, so only
        // the latest one is called.
        listenerMap.put(id, listener);
        // 1114: request the chat info for this id
        VideoChatManager.getInstance().getActionCallback().dispatchAction(1114, id);
    }

    public void updateChatInfo(ChatInfo chatInfo) {
        if (chatInfo == null || TextUtils.isEmpty(chatInfo.getId())) {
            return;
        }
        // Removing rather than reading makes each listener fire at most once, and a reply with no
        // pending request is just logged and dropped.
        GetChatInfoListener listener = listenerMap.remove(chatInfo.getId());
        Logger.i("ChatInfoService", "[updateChatInfo]");
        if (listener != null) {
            Logger.i("ChatInfoService", "[updateChatInfo] listener not null");
            listener.onGetChatInfo(chatInfo);
        }
    }
}
