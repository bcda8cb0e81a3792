/*
 * add stores a message under its id, replacing any earlier entry with the same id; removeMessage
 * returns and drops it, or returns null if it is absent.
 */
package com.ss.android.lark.file.detail;

import com.ss.android.lark.chat.entity.message.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * 单例 维护正在保存进度中的Message
 */
public class SavingToNutManager {
    private static Map<String, Message> pendingMessages = new HashMap<>();

    /**
     * The holder class defers creating the instance until getInstance first runs.
     */
    static class SingletonHolder {
        private static SavingToNutManager instance = new SavingToNutManager();

        private SingletonHolder() {
        }
    }

    private SavingToNutManager() {
    }

    public static SavingToNutManager getInstance() {
        return SavingToNutManager.SingletonHolder.instance;
    }

    public void add(Message message) {
        pendingMessages.put(message.getId(), message);
    }

    public Message removeMessage(String messageId) {
        return pendingMessages.remove(messageId);
    }
}
