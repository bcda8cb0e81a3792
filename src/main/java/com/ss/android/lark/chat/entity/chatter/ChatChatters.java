package com.ss.android.lark.chat.entity.chatter;

import android.text.TextUtils;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Chatters as seen in their chats: one ChatChatter per chat and chatter id, and the plain chatters by id.
 */
public class ChatChatters implements Serializable {
    private final Map<String, Map<String, ChatChatter>> chatChatters = new HashMap<>();
    private final Map<String, Chatter> chatters = new HashMap<>();

    private static String chatKey(String chatId) {
        return chatId == null ? "" : chatId;
    }

    public void addChatChatter(ChatChatter chatChatter) {
        if (chatChatter == null) {
            return;
        }
        String key = chatKey(chatChatter.getChatId());
        Map<String, ChatChatter> inChat = chatChatters.get(key);
        if (inChat == null) {
            inChat = new HashMap<>();
            chatChatters.put(key, inChat);
        }
        inChat.put(chatChatter.getId(), chatChatter);
        chatters.put(chatChatter.getId(), chatChatter);
    }

    /**
     * The chatter in the given chat; a chatter known only outside that chat comes back without chat
     * data. Null when the chatter is unknown.
     */
    public ChatChatter getChatChatter(String chatId, String chatterId) {
        Map<String, ChatChatter> inChat = chatChatters.get(chatKey(chatId));
        if (inChat != null && inChat.containsKey(chatterId)) {
            return inChat.get(chatterId);
        }
        Map<String, ChatChatter> noChat = chatChatters.get("");
        if (noChat != null && noChat.containsKey(chatterId)) {
            return noChat.get(chatterId);
        }
        Chatter chatter = chatters.get(chatterId);
        if (chatter == null) {
            return null;
        }
        ChatChatter chatChatter = new ChatChatter(chatter);
        chatChatter.setChatId(chatId);
        return chatChatter;
    }

    public ChatChatter getChatter(String chatId, String chatterId) {
        return getChatChatter(chatId, chatterId);
    }

    /**
     * The chatter by id outside any one chat (no chat data); null when unknown.
     */
    public ChatChatter getChatter(String chatterId) {
        return getChatChatter(null, chatterId);
    }

    /**
     * The chatters of one chat by chatter id (a copy).
     */
    public Map<String, ChatChatter> getChatChatterMap(String chatId) {
        Map<String, ChatChatter> inChat = chatChatters.get(chatKey(chatId));
        return inChat == null ? new HashMap<String, ChatChatter>() : new HashMap<>(inChat);
    }

    /**
     * Every chat chatter, keyed by chat id and chatter id joined with '_'.
     */
    public Map<String, ChatChatter> getChatChatters() {
        Map<String, ChatChatter> all = new HashMap<>();
        for (Map.Entry<String, Map<String, ChatChatter>> chat : chatChatters.entrySet()) {
            for (Map.Entry<String, ChatChatter> entry : chat.getValue().entrySet()) {
                all.put(TextUtils.isEmpty(chat.getKey()) ? entry.getKey() : chat.getKey() + "_" + entry.getKey(), entry.getValue());
            }
        }
        return all;
    }

    public Map<String, Chatter> getChatters() {
        return new HashMap<>(chatters);
    }
}
