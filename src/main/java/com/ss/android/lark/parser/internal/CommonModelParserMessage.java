package com.ss.android.lark.parser.internal;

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
 * What the message parsers share: a parsed message with the sender, reactions, recaller, translation,
 * docs and the messages it replies to, all read from the same entity.
 */
public class CommonModelParserMessage {

    /**
     * The message info of a parsed message and its raw pb message; null when the entity knows no
     * sender for it. The reactions are read from the raw message.
     */
    public static MessageInfo buildMessageInfo(Message message, com.bytedance.lark.pb.Message pbMessage, Entity entity, ChatChatters chatterCollection) {
        if (message == null) {
            return null;
        }
        MessageInfo messageInfo = ModelParserMessage.buildMessageInfo(message, entity, chatterCollection, null);
        if (messageInfo != null && pbMessage != null) {
            messageInfo.setReactionInfos(parseReactionInfos(message.getChatId(), pbMessage.reactions, chatterCollection));
        }
        return messageInfo;
    }

    public static MessageInfo parseMessageInfo(Message message, com.bytedance.lark.pb.Message pbMessage, Entity entity, ChatChatters chatterCollection) {
        return buildMessageInfo(message, pbMessage, entity, chatterCollection);
    }

    /**
     * Fills what lies around the message: the recaller, the translation, the docs, and the parent and
     * root messages (taken from parentMessageMap when given, else parsed from the entity).
     */
    public static void fillMessageInfo(Message message, Entity entity, ChatChatters chatterCollection, MessageInfo messageInfo, Map<String, MessageInfo> parentMessageMap) {
        if (message.getRecallerId() != null && !message.getRecallerId().isEmpty()) {
            messageInfo.setRecallUser(chatterCollection.getChatter(message.getChatId(), message.getRecallerId()));
        }
        if (entity == null) {
            return;
        }
        messageInfo.setTranslateInfo(ModelParserTranslate.convertTranslateInfo(message, entity));
        messageInfo.setDocResult(parseDocResult(message.getId(), entity));
        messageInfo.setParentMessageInfo(findMessageInfo(message.getParentId(), message.getId(), entity, chatterCollection, parentMessageMap));
        messageInfo.setRootMessageInfo(findMessageInfo(message.getRootId(), message.getId(), entity, chatterCollection, parentMessageMap));
    }

    /**
     * The docs linked from the message with this id, as the entity carries them; null when it
     * carries none.
     */
    public static DocResult parseDocResult(String key, Entity entity) {
        if (key == null || entity == null || !entity.doc_messages.containsKey(key)) {
            return null;
        }
        return new DocResult();
    }

    private static MessageInfo findMessageInfo(String id, String selfId, Entity entity, ChatChatters chatterCollection, Map<String, MessageInfo> parentMessageMap) {
        if (id == null || id.isEmpty() || id.equals(selfId)) {
            return null;
        }
        if (parentMessageMap != null && parentMessageMap.containsKey(id)) {
            return parentMessageMap.get(id);
        }
        com.bytedance.lark.pb.Message pbMessage = entity.messages.get(id);
        if (pbMessage == null) {
            return null;
        }
        Message parent = ModelParserMessage.parseMessageById(entity, id);
        if (parent == null) {
            return null;
        }
        ChatChatter sender = chatterCollection.getChatter(parent.getChatId(), parent.getFromId());
        if (sender == null) {
            return null;
        }
        MessageInfo info = new MessageInfo(parent, sender);
        info.setReactionInfos(parseReactionInfos(parent.getChatId(), pbMessage.reactions, chatterCollection));
        return info;
    }

    private static List<ReactionInfo> parseReactionInfos(String chatId, List<com.bytedance.lark.pb.Message.Reaction> pbReactions, ChatChatters chatterCollection) {
        List<ReactionInfo> infos = new ArrayList<>();
        if (pbReactions == null || pbReactions.isEmpty()) {
            return infos;
        }
        for (Reaction reaction : ModelParserReaction.convertReactions(pbReactions)) {
            Map<String, ChatChatter> chatters = new HashMap<>();
            if (reaction.getChatterIds() != null) {
                for (String chatterId : reaction.getChatterIds()) {
                    ChatChatter chatter = chatterCollection.getChatter(chatId, chatterId);
                    if (chatter != null) {
                        chatters.put(chatterId, chatter);
                    }
                }
            }
            infos.add(new ReactionInfo(reaction, chatters));
        }
        return infos;
    }
}
