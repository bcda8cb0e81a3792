/*
 * Converts protobuf chats to Chat entities one at a time, as id-keyed maps or as lists, with each
 * call handed straight to ModelParserChat.
 */
package com.ss.android.lark.parser;

import com.ss.android.lark.chat.IChatParser;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.parser.internal.ModelParserChat;

import java.util.List;
import java.util.Map;

public class ChatParser implements IChatParser {
    @Override
    public Chat parseChat(com.bytedance.lark.pb.Chat chat) {
        return ModelParserChat.parseChat(chat);
    }

    @Override
    public Map<String, Chat> parseChatMap(Map<String, com.bytedance.lark.pb.Chat> chatMap) {
        return ModelParserChat.parseChatMap(chatMap);
    }

    @Override
    public List<Chat> parseChats(List<com.bytedance.lark.pb.Chat> chatList) {
        return ModelParserChat.parseChatList(chatList);
    }
}
