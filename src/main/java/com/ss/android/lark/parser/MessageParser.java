/*
 * Reads messages out of an Entity payload through ModelParserMessage: all message infos or
 * messages as maps, one message by id, or a list for the given ids. Translation details for an
 * already-parsed Message are built by ModelParserTranslate from the same Entity.
 */
package com.ss.android.lark.parser;

import com.bytedance.lark.pb.Entity;
import com.ss.android.lark.chat.IMessageParser;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.translate.TranslateInfo;
import com.ss.android.lark.parser.internal.ModelParserMessage;
import com.ss.android.lark.parser.internal.ModelParserTranslate;

import java.util.List;
import java.util.Map;

public class MessageParser implements IMessageParser {
    @Override
    public Map<String, MessageInfo> parseMessageInfos(Entity entity) {
        return ModelParserMessage.parseMessageInfos(entity);
    }

    @Override
    public Message parseMessage(Entity entity, String messageId) {
        return ModelParserMessage.parseMessageById(entity, messageId);
    }

    @Override
    public Map<String, Message> parseMessageMap(Entity entity) {
        return ModelParserMessage.parseMessages(entity);
    }

    @Override
    public List<Message> parseMessages(Entity entity, List<String> messageIds) {
        return ModelParserMessage.parseMessagesById(entity, messageIds);
    }

    /**
     * Takes the message first and the entity second, the reverse of the argument order in the
     * other methods.
     */
    @Override
    public TranslateInfo parseTranslateInfo(Message message, Entity entity) {
        return ModelParserTranslate.convertTranslateInfo(message, entity);
    }
}
