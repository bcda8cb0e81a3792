/*
 * Converts protobuf chatters into Chatter entities one at a time, as lists, or as String-keyed
 * maps. It also reads the chat chatters tied to a message out of a protobuf Entity.
 */
package com.ss.android.lark.chat;

import com.bytedance.lark.pb.Entity;
import com.ss.android.lark.chat.entity.chatter.ChatChatters;
import com.ss.android.lark.chat.entity.chatter.Chatter;

import java.util.List;
import java.util.Map;

/**
 * Chatter 实体对象解析类
 */
public interface IChatterParser {
    Chatter parseChatter(com.bytedance.lark.pb.Chatter pbChatter);

    List<Chatter> parseChatters(List<com.bytedance.lark.pb.Chatter> pbChatter);

    Map<String, Chatter> parseChatterMap(Map<String, com.bytedance.lark.pb.Chatter> pbChatterMap);

    /**
     * Unlike the other methods here, it reads from a whole Entity and needs a message id to pick
     * what to parse.
     */
    ChatChatters parseChatChatters(Entity entity, String messageId);
}
