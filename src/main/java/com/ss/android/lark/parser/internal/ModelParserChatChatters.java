/*
 * Builds a ChatChatters collection from an Entity, turning each protobuf chatter into a
 * ChatChatter that wraps ModelParserChatter's result. Chatters come from the per-chat
 * chat_chatters groups when there are any, and from the flat chatters map otherwise. When a
 * chatter's chat extra carries a chat id, that id replaces the given one and the nick name and
 * on-call role are added.
 */
package com.ss.android.lark.parser.internal;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.lark.pb.Chatter;
import com.bytedance.lark.pb.Entity;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.ChatChatters;

import java.util.HashMap;
import java.util.Map;

public class ModelParserChatChatters {
    public static ChatChatters parseChatChatters(Entity entity) {
        // Passes a null chat id, so chatters without chat extras keep a null chat id.
        return parseChatChattersInChat(entity, null);
    }

    public static ChatChatters parseChatChattersInChat(Entity entity,
                                                       @Nullable String chatId) {
        ChatChatters chatChatters = new ChatChatters();
        Map<String, Entity.ChatChatter> chat_chatters = entity.chat_chatters;
        Map<String, Chatter> theChatters = new HashMap<>();
        // Groups are merged with putAll, so when a chatter id appears in several groups only the
        // entry from the last group iterated is kept.
        if (!chat_chatters.isEmpty()) {
            for (Entity.ChatChatter chatChatter : chat_chatters.values()) {
                theChatters.putAll(chatChatter.chatters);
            }
        } else {
            theChatters = entity.chatters;
        }

        for (Map.Entry<String, Chatter> stringChatterEntry : theChatters.entrySet()) {

            Chatter chatter = stringChatterEntry.getValue();
            com.ss.android.lark.chat.entity.chatter.Chatter parsedChatter =
                    ModelParserChatter.parseChatter(chatter);
            Chatter.ChatExtra chat_extra = chatter.chat_extra;

            ChatChatter chatChatter = new ChatChatter(parsedChatter);

            // The argument's chat id is set first and is replaced only when chat_extra has a
            // non-empty chat id.
            chatChatter.setChatId(chatId);
            if (chat_extra != null && !TextUtils.isEmpty(chat_extra.chat_id)) {
                String chat_id = chat_extra.chat_id;
                String nick_name = chat_extra.nick_name;
                int value = chat_extra.oncall_role.getValue();
                chatChatter.setChatId(chat_id);
                chatChatter.setNickName(nick_name);
                chatChatter.setOnCallRole(value);

            }

            chatChatters.addChatChatter(chatChatter);
        }

        return chatChatters;
    }
}
