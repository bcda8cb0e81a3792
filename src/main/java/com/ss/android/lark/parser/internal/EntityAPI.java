package com.ss.android.lark.parser.internal;

import com.bytedance.lark.pb.Entity;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.ChatChatters;
import com.ss.android.lark.chat.entity.chatter.Chatter;

import java.util.Map;

/**
 * Reads the collections of an SDK Entity into app models.
 */
public class EntityAPI {

    /**
     * The chatters of the entity, per chat. With withPlainChatters, chatters the entity lists only
     * at its top level are added too (without chat data), so every sender in the entity is found.
     */
    public static ChatChatters parseChatChatters(Entity entity, boolean withPlainChatters) {
        ChatChatters chatChatters = ModelParserChatChatters.parseChatChatters(entity);
        if (withPlainChatters && !entity.chatters.isEmpty()) {
            Map<String, Chatter> known = chatChatters.getChatters();
            for (Map.Entry<String, com.bytedance.lark.pb.Chatter> entry : entity.chatters.entrySet()) {
                if (known.containsKey(entry.getKey())) {
                    continue;
                }
                Chatter chatter = ModelParserChatter.parseChatter(entry.getValue());
                if (chatter != null) {
                    chatChatters.addChatChatter(new ChatChatter(chatter));
                }
            }
        }
        return chatChatters;
    }
}
