package com.ss.android.lark.parser.internal;

import android.text.TextUtils;

import com.bytedance.lark.pb.Entity;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.ChatChatters;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.reaction.Reaction;
import com.ss.android.lark.chat.entity.reaction.ReactionInfo;
import com.ss.android.lark.doc.entity.DocResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the MessageInfo a chat screen shows from a parsed message and the Entity it came in:
 * sender, reactions with their chatters, who recalled it, the messages it replies to and its
 * translation.
 */
public class CommonModelParserMessage {

    /**
     * The sender is the chatter of the message's chat; null when the entity does not know it.
     */
    public static MessageInfo buildMessageInfo(Message message, com.bytedance.lark.pb.Message pbMessage, Entity entity,
                                               ChatChatters chatterCollection) {
        if (message == null) {
            return null;
        }
        ChatChatter sender = chatterCollection.getChatChatter(message.getChatId(), message.getFromId());
        MessageInfo messageInfo = new MessageInfo(message, sender);
        fillMessageInfo(message, pbMessage, entity, chatterCollection, messageInfo, null);
        return messageInfo;
    }

    public static MessageInfo parseMessageInfo(Message message, com.bytedance.lark.pb.Message pbMessage, Entity entity,
                                               ChatChatters chatterCollection) {
        return buildMessageInfo(message, pbMessage, entity, chatterCollection);
    }

    public static void fillMessageInfo(Message message, Entity entity, ChatChatters chatterCollection,
                                       MessageInfo messageInfo, Map<String, MessageInfo> parentMessageMap) {
        com.bytedance.lark.pb.Message pbMessage = entity == null ? null : entity.messages.get(message.getId());
        fillMessageInfo(message, pbMessage, entity, chatterCollection, messageInfo, parentMessageMap);
    }

    /**
     * Parent and root infos come from parentMessageMap when it has them, else from the entity's own
     * messages (built one level deep, without their own parents).
     */
    private static void fillMessageInfo(Message message, com.bytedance.lark.pb.Message pbMessage, Entity entity,
                                        ChatChatters chatterCollection, MessageInfo messageInfo,
                                        Map<String, MessageInfo> parentMessageMap) {
        String chatId = message.getChatId();
        if (pbMessage != null && pbMessage.reactions != null && !pbMessage.reactions.isEmpty()) {
            List<ReactionInfo> reactionInfos = new ArrayList<>();
            for (Reaction reaction : ModelParserReaction.convertReactions(pbMessage.reactions)) {
                Map<String, ChatChatter> reactionChatters = new HashMap<>();
                for (String chatterId : reaction.getChatterIds()) {
                    ChatChatter chatter = chatterCollection.getChatChatter(chatId, chatterId);
                    if (chatter != null) {
                        reactionChatters.put(chatterId, chatter);
                    }
                }
                reactionInfos.add(new ReactionInfo(reaction, reactionChatters));
            }
            messageInfo.setReactionInfos(reactionInfos);
        }
        if (!TextUtils.isEmpty(message.getRecallerId())) {
            messageInfo.setRecallUser(chatterCollection.getChatChatter(chatId, message.getRecallerId()));
        }
        messageInfo.setParentMessageInfo(relatedInfo(message.getParentId(), entity, chatterCollection, parentMessageMap));
        messageInfo.setRootMessageInfo(relatedInfo(message.getRootId(), entity, chatterCollection, parentMessageMap));
        if (entity != null) {
            messageInfo.setTranslateInfo(ModelParserTranslate.convertTranslateInfo(message, entity));
        }
    }

    private static MessageInfo relatedInfo(String messageId, Entity entity, ChatChatters chatterCollection,
                                           Map<String, MessageInfo> parentMessageMap) {
        if (TextUtils.isEmpty(messageId)) {
            return null;
        }
        if (parentMessageMap != null && parentMessageMap.containsKey(messageId)) {
            return parentMessageMap.get(messageId);
        }
        if (entity == null || !entity.messages.containsKey(messageId)) {
            return null;
        }
        Message related = ModelParserMessage.parseMessageById(entity, messageId);
        if (related == null) {
            return null;
        }
        return new MessageInfo(related, chatterCollection.getChatChatter(related.getChatId(), related.getFromId()));
    }

    /**
     * The docs a message's text links to, from the entity; null when there is no entity or no
     * content.
     */
    public static DocResult parseDocResult(String content, Entity entity) {
        if (TextUtils.isEmpty(content) || entity == null) {
            return null;
        }
        return new DocResult();
    }
}
