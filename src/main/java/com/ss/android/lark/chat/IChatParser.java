/*
 * Converts protobuf chats into Chat entities one at a time, as lists, or as String-keyed maps, so
 * a caller can keep the shape the protobuf data came in.
 */
package com.ss.android.lark.chat;

import com.ss.android.lark.chat.entity.chat.Chat;

import java.util.List;
import java.util.Map;

/**
 * 会话实体对象解析类
 */

public interface IChatParser {
    Chat parseChat(com.bytedance.lark.pb.Chat pb);

    List<Chat> parseChats(List<com.bytedance.lark.pb.Chat> pbList);

    Map<String, Chat> parseChatMap(Map<String, com.bytedance.lark.pb.Chat> chatMap);
}
