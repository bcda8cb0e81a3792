/*
 * Builds a TranslateInfo for a message from the translations carried in an Entity, keyed by
 * message id.
 */
package com.ss.android.lark.parser.internal;

import com.bytedance.lark.pb.Entity;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.translate.TranslateInfo;

import java.util.Map;

public class ModelParserTranslate {

    public static TranslateInfo convertTranslateInfo(Message msg, Entity entity) {
        String tarId = msg.getId();
        Map<String, com.bytedance.lark.pb.TranslateInfo> map = entity.translate_messages;
        // Returns null when the entity has no translation for this message. Otherwise the
        // translated content is parsed by ModelParserMessage.parseContent with the entity and the
        // original message, and the message type is mapped by its numeric value.
        boolean containKey = map.containsKey(tarId);
        TranslateInfo translateInfo = null;
        if (containKey) {
            com.bytedance.lark.pb.TranslateInfo pb = map.get(tarId);
            translateInfo = new TranslateInfo(pb.message_id, pb.language, Message.Type.valueOf(pb.message_type.getValue()), ModelParserMessage.parseContent(entity, msg, pb.content));
        }
        return translateInfo;
    }

}
