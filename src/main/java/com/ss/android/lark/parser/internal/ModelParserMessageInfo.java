/*
 * Builds MessageInfo records for an Entity's messages in ascending position order, optionally
 * limited to given ids, by pairing each protobuf message with its parsed form from
 * ModelParserMessage.parseMessages.
 */
package com.ss.android.lark.parser.internal;

import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.Message;
import com.ss.android.lark.chat.entity.chatter.ChatChatters;
import com.ss.android.lark.chat.entity.message.MessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModelParserMessageInfo {

    /**
     * Returns a LinkedHashMap in position order; null messageIds means every message and an empty
     * list means none. All messages are parsed up front, even those the filter drops, and a null
     * entity gives an empty map.
     */
    public static Map<String, MessageInfo> parseMessageInfos(Entity entity, List<String> messageIds, ChatChatters chatterCollection) {
        Map<String, MessageInfo> messageInfoMap = new LinkedHashMap<>();
        if (entity != null) {
            Map<String, Message> messageMap = entity.messages;
            Map<String, com.ss.android.lark.chat.entity.message.Message> m = ModelParserMessage.parseMessages(entity);
            if (messageMap == null) {
                return messageInfoMap;
            }
            List<Message> messages = new ArrayList<>(messageMap.values());
            sortMessagesByPosition(messages);
            for (Message message : messages) {
                String messageId = message.id;
                if (messageIds != null && !messageIds.contains(messageId)) {
                    continue;
                }
                MessageInfo messageInfo = CommonModelParserMessage.buildMessageInfo(m.get(messageId), message, entity, chatterCollection);
                messageInfoMap.put(messageId, messageInfo);
            }
        }
        return messageInfoMap;
    }

    /**
     * Sorts in place by ascending position, e.g. 5, 2, 9 becomes 2, 5, 9; Collections.sort is
     * stable, so equal positions keep their order.
     */
    public static void sortMessagesByPosition(List<Message> messages) {
        Collections.sort(messages, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                Message lMsg = (Message) lhs;
                Message rMsg = (Message) rhs;
                return comparePosition(lMsg, rMsg);
            }

            public int comparePosition(Message lhs, Message rhs) {
                long lPos = lhs.position;
                long rPos = rhs.position;
                if (lPos < rPos) {
                    return -1;
                } else if (lPos > rPos) {
                    return 1;
                }
                return 0;
            }
        });
    }


}
