/*
 * Reads messages out of a protobuf Entity. It can return one message by id, a list for given ids,
 * a message map, message infos, or the translation info for a message. Every method takes the
 * whole Entity and selects from it, so one Entity can feed several calls.
 */
package com.ss.android.lark.chat;

import com.bytedance.lark.pb.Entity;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.translate.TranslateInfo;

import java.util.List;
import java.util.Map;

/**
 * 消息实体对象解析类
 */
public interface IMessageParser {
    Message parseMessage(Entity pbEntity, String id);

    Map<String, MessageInfo> parseMessageInfos(Entity pbEntity);

    /**
     * Needs the already parsed Message besides the Entity, so call it after parseMessage.
     */
    TranslateInfo parseTranslateInfo(Message message, Entity pbEntity);

    List<Message> parseMessages(Entity pbEntity, List<String> messageIds);

    Map<String, Message> parseMessageMap(Entity pbEntity);
}
