/*
 * Converts protobuf chatters to Chatter entities one at a time, as id-keyed maps or as lists,
 * through ModelParserChatter. It also builds a ChatChatters result for one chat id from an Entity
 * through ModelParserChatChatters. No logic lives here beyond choosing the delegate, so the
 * results and any handling of null or empty input come from those classes.
 */
package com.ss.android.lark.parser;

import com.bytedance.lark.pb.Entity;
import com.ss.android.lark.chat.IChatterParser;
import com.ss.android.lark.chat.entity.chatter.ChatChatters;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.parser.internal.ModelParserChatChatters;
import com.ss.android.lark.parser.internal.ModelParserChatter;

import java.util.List;
import java.util.Map;

public class ChatterParser implements IChatterParser {
    @Override
    public Chatter parseChatter(com.bytedance.lark.pb.Chatter chatter) {
        return ModelParserChatter.parseChatter(chatter);
    }

    @Override
    public Map<String, Chatter> parseChatterMap(Map<String, com.bytedance.lark.pb.Chatter> chatterMap) {
        return ModelParserChatter.parseChatterMap(chatterMap);
    }

    @Override
    public List<Chatter> parseChatters(List<com.bytedance.lark.pb.Chatter> chatterList) {
        return ModelParserChatter.parseChatterList(chatterList);
    }

    @Override
    public ChatChatters parseChatChatters(Entity entity, String chatId) {
        return ModelParserChatChatters.parseChatChattersInChat(entity, chatId);
    }

}
