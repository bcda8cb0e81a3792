/*
 * Turns the protobuf messages carried in an Entity into the app's Message objects and, from them,
 * into MessageInfo records tied to their sender. Every non-quasi parse goes through parseMessage,
 * which copies fields and calls parseContent. parseContent picks a type-specific parser from
 * ModelParserMessageContent or the calendar parser, and it runs only after the new message's id
 * and type are set, because it switches on them. Quasi messages take a separate path through
 * parseQuasiMessage, which adds a send status and always marks the sender as the current user. The
 * static calendar parser and account manager are shared by every call.
 */
package com.ss.android.lark.parser.internal;

import android.support.annotation.NonNull;

import com.bytedance.lark.pb.Chat;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.Message;
import com.bytedance.lark.pb.QuasiMessage;
import com.ss.android.lark.calendar.ICalendarModule;
import com.ss.android.lark.calendar.service.ICalendarParser;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.ChatChatters;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.SendStatus;
import com.ss.android.lark.chat.entity.message.content.Content;
import com.ss.android.lark.chat.entity.message.content.FileState;
import com.ss.android.lark.chat.entity.message.content.ImageContent;
import com.ss.android.lark.chat.entity.message.content.MediaContent;
import com.ss.android.lark.chat.entity.message.content.ShareGroupChatContent;
import com.ss.android.lark.chat.service.impl.PreMessageSendingStatus;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.util.ParseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModelParserMessage {
    /**
     * Resolved once when the class initializes and reused by parseContent for CALENDAR and
     * SHARE_CALENDAR_EVENT content.
     */
    static ICalendarParser calendarParser = LarkModuleManager.getModule(ICalendarModule.class).getParser();
    /**
     * Also resolved once at class initialization; parseMessage compares each sender id with its
     * current user id to set isFromMe.
     */
    private static IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();

    /**
     * Builds one MessageInfo per parsed message, keyed by message id. entity must not be null,
     * since its messages map is read directly. Chatters are parsed once and shared by every build.
     * The result is a HashMap, so the iteration order kept by parseMessages is lost.
     */
    public static Map<String, MessageInfo> parseMessageInfos(Entity entity) {
        ChatChatters chatterCollection = EntityAPI.parseChatChatters(entity, true);
        Map<String, MessageInfo> messageInfoMap = new HashMap<>(entity.messages.size());
        Map<String, Message> messageMap = entity.messages;
        Map<String, com.ss.android.lark.chat.entity.message.Message> messageMap1 = new HashMap<>(parseMessages(entity));
        for (Map.Entry<String, com.ss.android.lark.chat.entity.message.Message> entry : messageMap1.entrySet()) {
            // The raw protobuf message is looked up with the parsed message's id, so this pairing
            // relies on entity.messages being keyed by message id.
            MessageInfo messageInfo = CommonModelParserMessage.buildMessageInfo(entry.getValue(), messageMap.get(entry.getKey()), entity, chatterCollection);
            messageInfoMap.put(entry.getKey(), messageInfo);
        }
        return messageInfoMap;
    }


    /**
     * Parses every message in entity.messages into a LinkedHashMap keyed by message id, in the
     * source map's iteration order; a null entity gives an empty map. Each message is parsed by
     * looking its own id up again, so one whose id is not a key of the map is skipped, and two
     * entries with the same id leave only the later one.
     */
    public static Map<String, com.ss.android.lark.chat.entity.message.Message> parseMessages(Entity entity) {
        Map<String, com.ss.android.lark.chat.entity.message.Message> m = new LinkedHashMap<>();
        if (entity != null) {
            Map<String, Message> messageMap = entity.messages;
            for (Message message : messageMap.values()) {
                com.ss.android.lark.chat.entity.message.Message entityMessage = parseMessageById(entity, message.id);
                if (entityMessage != null) {
                    m.put(entityMessage.getId(), entityMessage);
                }
            }
        }
        return m;
    }

    /**
     * Returns null when the id is absent; otherwise delegates to parseMessage, which never returns
     * null. entity must not be null.
     */
    public static com.ss.android.lark.chat.entity.message.Message parseMessageById(Entity entity, String messageId) {
        Message message = entity.messages.get(messageId);
        return message != null ? parseMessage(entity, message) : null;
    }

    /**
     * Parses a plain list in order with ParseUtils.parseList, sharing entity with every content
     * parser; merge-forward content comes through here for its nested messages.
     */
    public static List<com.ss.android.lark.chat.entity.message.Message> parseMessageList(final Entity entity, List<Message> messages) {
        return ParseUtils.parseList(messages, new ParseUtils.IParser<Message, com.ss.android.lark.chat.entity.message.Message>() {
            @Override
            public com.ss.android.lark.chat.entity.message.Message parse(Message message) {
                return parseMessage(entity, message);
            }
        });
    }

    /**
     * Copies one protobuf message into a new app Message. Id and type are set before parseContent
     * runs because it switches on the type and passes the id to the text parser. Content can still
     * be null when that parse fails. from_id must be non-null, as equals is called on it.
     */
    @NonNull
    private static com.ss.android.lark.chat.entity.message.Message parseMessage(Entity entity, Message message) {
        com.ss.android.lark.chat.entity.message.Message messageItem = new com.ss.android.lark.chat.entity.message.Message();
        messageItem.setId(message.id);
        messageItem.setType(com.ss.android.lark.chat.entity.message.Message.Type.valueOf(message.type.getValue()));
        messageItem.setFromId(message.from_id);
        messageItem.setIsFromMe(message.from_id.equals(accountManager.getUserId()));
        messageItem.setCreateTime(message.create_time);
        Content content = parseContent(entity, messageItem, message.content);
        messageItem.setMessageContent(content);
        boolean isDeleted = message.is_deleted;
        boolean isEdit = message.is_edited;
        boolean isRecall = message.is_recalled;
        // Recall takes precedence over edit: a message that is both recalled and edited gets
        // DELETED, and only a recalled one carries the re-editable flag. Deletion is kept apart in
        // the removed flag and does not change status.
        com.ss.android.lark.chat.entity.message.Message.Status status = com.ss.android.lark.chat.entity.message.Message.Status.NORMAL;
        if (isRecall) {
            status = com.ss.android.lark.chat.entity.message.Message.Status.DELETED;
            messageItem.setReEditable(message.is_reeditable);
        } else if (isEdit) {
            status = com.ss.android.lark.chat.entity.message.Message.Status.MODIFIED;
        }
        messageItem.setRemoved(isDeleted);
        messageItem.setStatus(status);
        messageItem.setRootId(message.root_id);
        messageItem.setParentId(message.parent_id);
        messageItem.setChatId(message.chat_id);
        messageItem.setcId(message.cid);
        messageItem.setPosition(message.position);
        messageItem.setBadgeCount(message.badge_count);
        messageItem.setBadged(message.is_badged);
        messageItem.setUpdateTime(message.update_time);
        messageItem.setNotified(message.should_notify);
        // Reply count is stored as its decimal string, e.g. 3 becomes "3".
        messageItem.setReplyCount(String.valueOf(message.reply_count));
        messageItem.setSourceParentId(message.parent_source_id);
        messageItem.setSourceRootId(message.root_source_id);
        messageItem.setDing(message.is_urgent);
        messageItem.setSourceFileDelete(message.is_file_deleted);
        // A mention counts as someone else's only when the sender is not the current user; setAtMe
        // below keeps the raw flag.
        messageItem.setOtherAtMe(message.is_at_me && !messageItem.isFromMe());
        // Read state becomes 2 when read, else 0.
        messageItem.setMeReadType(message.me_read ? 2 : 0);
        messageItem.setIsUnTranslateable(message.is_untranslateable);
        messageItem.setReadAtChatterIds(message.read_at_chatter_ids);
        // For shared group chats, the chat found by parseShareGroupChatContent is replaced with
        // the one in entity.chats under share_chat_id when present. The cast holds because
        // parseContent returns a ShareGroupChatContent or null for this type, and a null content
        // is skipped.
        if (com.ss.android.lark.chat.entity.message.Message.Type.SHARE_GROUP_CHAT == messageItem.getType()) {
            ShareGroupChatContent shareGroupChatContent = (ShareGroupChatContent) messageItem.getMessageContent();
            Chat chat = shareGroupChatContent == null ? null : entity.chats.get(message.content.share_chat_id);
            if (chat != null) {
                shareGroupChatContent.setChat(ModelParserChat.parseChat(chat));
            }
        }
        messageItem.setChannel(ModelParserChannel.parseChannel(message.channel));
        messageItem.setReadCount(message.read_count);
        messageItem.setUnreadChatterIds(message.unread_chatter_ids);
        messageItem.setSourceId(message.source_id);
        messageItem.setSourceType(com.ss.android.lark.chat.entity.message.Message.SourceType.valueOf(message.source_type.getValue()));
        messageItem.setRecallerId(message.recaller_id);
        messageItem.setAtAll(message.is_at_all);
        messageItem.setAtMe(message.is_at_me);
        messageItem.setVisible(message.is_visible);
        messageItem.setBurnLife(message.burn_life);
        messageItem.setBurnTime(message.burn_time);
        messageItem.setTranslateLanguage(message.translate_language);
        return messageItem;
    }

    /**
     * Picks the content parser by message type, using the message's id for text previews and its
     * pre-message state for images. Any exception from a parser, an unlisted type reaching
     * default, or a null type is logged and yields null instead of propagating. A null type lands
     * here because switching on a null enum throws NullPointerException inside the try.
     */
    public static Content parseContent(Entity entity, com.ss.android.lark.chat.entity.message.Message message, com.bytedance.lark.pb.Content pbContent) {
        Content messageContent = null;
        try {
            String messageId = message.getId();
            switch (message.getType()) {
                case TEXT:
                    messageContent = ModelParserMessageContent.parseTextContent(messageId, pbContent);
                    break;
                case IMAGE:
                    messageContent = ModelParserMessageContent.parseImageContent(pbContent);
                    // Images of a message still being sent start with progress 0.
                    if (message.isPreMessage())
                        ((ImageContent) messageContent).setProgress(0);
                    break;
                case CARD:
                    messageContent = ModelParserMessageContent.parseCardContent(entity, pbContent);
                    break;
                case FILE:
                    messageContent = ModelParserMessageContent.parseFileContent(pbContent);
                    break;
                case AUDIO:
                    messageContent = ModelParserMessageContent.parseAudioContent(pbContent);
                    break;
                case POST:
                    messageContent = ModelParserMessageContent.parsePostContent(pbContent);
                    break;
                case SHARE_GROUP_CHAT:
                    messageContent = ModelParserMessageContent.parseShareGroupChatContent(pbContent);
                    break;
                case STICKER:
                    messageContent = ModelParserMessageContent.parseStickerContent(pbContent);
                    break;
                case UNKNOWN:
                    messageContent = ModelParserMessageContent.parseUnknownContent();
                    break;
                case SYSTEM:
                    messageContent = ModelParserMessageContent.parseSystemContent(pbContent);
                    break;
                case CALENDAR:
                    messageContent = calendarParser.parseCalendarContent(pbContent);
                    break;
                case MERGE_FORWARD:
                    messageContent = ModelParserMessageContent.parseMergeForwardContent(entity, pbContent);
                    break;
                case MEDIA:
                    messageContent = ModelParserMessageContent.parseMediaContent(entity, pbContent);
                    break;
                case SHARE_CALENDAR_EVENT:
                    messageContent = calendarParser.parseShareCalendarEventContent(pbContent);
                    break;
                case RED_PACKET:
                    messageContent = ModelParserMessageContent.parseRedPacketContent(pbContent);
                    break;
                default:
                    throw new Exception(": param is not a valid content type");
            }
        } catch (Exception e) {
            Log.e("error when decoding pb" + e.getMessage(), e);
            return null;
        }
        return messageContent;
    }


    /**
     * Parses each value of the map through parseQuasiMessage via ParseUtils.parseMap, with entity
     * shared by every call.
     */
    public static Map<String, com.ss.android.lark.chat.entity.message.Message> parseQuasiMessageMap(final Entity entity, Map<String, QuasiMessage> quasiMessage) {
        return ParseUtils.parseMap(quasiMessage,
                new ParseUtils.IParser<QuasiMessage, com.ss.android.lark.chat.entity.message.Message>() {
                    @Override
                    public com.ss.android.lark.chat.entity.message.Message parse(QuasiMessage entry) {
                        return parseQuasiMessage(entity, entry);
                    }
                });
    }

    /**
     * Builds a Message for a quasi message, copying only identity, threading, position,
     * notification and channel fields, since no read, edit or recall flags are read from it.
     * isFromMe is always true and update time repeats create time. Content is parsed after id and
     * type are set, for the same reason as in parseMessage.
     */
    public static com.ss.android.lark.chat.entity.message.Message parseQuasiMessage(Entity entity, QuasiMessage quasiMessage) {
        com.ss.android.lark.chat.entity.message.Message messageItem = new com.ss.android.lark.chat.entity.message.Message();
        messageItem.setId(quasiMessage.id);
        messageItem.setcId(quasiMessage.cid);
        messageItem.setType(com.ss.android.lark.chat.entity.message.Message.Type.valueOf(quasiMessage.type.getValue()));
        messageItem.setIsFromMe(true);
        messageItem.setFromId(quasiMessage.from_id);
        messageItem.setCreateTime(quasiMessage.create_time);
        Content content = parseContent(entity, messageItem, quasiMessage.content);
        messageItem.setMessageContent(content);
        messageItem.setRootId(quasiMessage.root_id);
        messageItem.setParentId(quasiMessage.parent_id);
        messageItem.setChatId(quasiMessage.chat_id);
        messageItem.setPosition(quasiMessage.position);
        messageItem.setUpdateTime(quasiMessage.create_time);
        messageItem.setNotified(quasiMessage.should_notify);
        messageItem.setSourceParentId(quasiMessage.parent_source_id);
        messageItem.setSourceRootId(quasiMessage.root_source_id);
        // Maps the quasi status by number: FAILED becomes FAIL and PENDING becomes SENDING; any
        // other status leaves send status unset here.
        PreMessageSendingStatus preMessageSendingStatus = PreMessageSendingStatus.forNumber(quasiMessage.status.getValue());
        if (preMessageSendingStatus == PreMessageSendingStatus.FAILED) {
            messageItem.setSendStatus(SendStatus.FAIL);
        } else if (preMessageSendingStatus == PreMessageSendingStatus.PENDING) {
            messageItem.setSendStatus(SendStatus.SENDING);
        }
        // Media content mirrors that state too: a failed send shows as paused and a pending one as
        // compressing.
        if (messageItem.getType() == com.ss.android.lark.chat.entity.message.Message.Type.MEDIA) {
            if (preMessageSendingStatus == PreMessageSendingStatus.FAILED) {
                ((MediaContent) messageItem.getMessageContent()).setFileState(FileState.PAUSE);
            } else if (preMessageSendingStatus == PreMessageSendingStatus.PENDING) {
                ((MediaContent) messageItem.getMessageContent()).setFileState(FileState.COMPRESSING);
            }
        }
        messageItem.setChannel(ModelParserChannel.parseChannel(quasiMessage.channel));
        return messageItem;
    }

    /**
     * Same as buildMessageInfo with no parent message map.
     */
    public static MessageInfo createMessageInfo(com.ss.android.lark.chat.entity.message.Message message, Entity entity, ChatChatters chatterCollection) {
        return buildMessageInfo(message, entity, chatterCollection, null);
    }


    /**
     * Finds the sender's chatter by chat id and sender id and returns null when there is none, so
     * callers must handle a missing MessageInfo. Otherwise
     * CommonModelParserMessage.fillMessageInfo completes the record, with parentMessageMap passed
     * through unchanged.
     */
    public static MessageInfo buildMessageInfo(com.ss.android.lark.chat.entity.message.Message message, Entity entity, ChatChatters chatterCollection, Map<String, MessageInfo> parentMessageMap) {
        ChatChatter chatter = chatterCollection.getChatter(message.getChatId(), message.getFromId());
        if (chatter != null) {
            MessageInfo messageInfo = new MessageInfo(message, chatter);
            CommonModelParserMessage.fillMessageInfo(message, entity, chatterCollection, messageInfo, parentMessageMap);
            return messageInfo;
        } else {
            return null;
        }
    }


    /**
     * Parses the messages named by ids in the order given. Null or empty ids give an empty list,
     * unknown ids are skipped, and a repeated id yields a repeated entry. entity must not be null.
     */
    public static List<com.ss.android.lark.chat.entity.message.Message> parseMessagesById(Entity entity, List<String> ids) {
        List<com.ss.android.lark.chat.entity.message.Message> messagesList = new ArrayList<>();
        Map<String, Message> messageMap = entity.messages;
        if (ids != null && !ids.isEmpty()) {
            for (String id : ids) {
                Message message = messageMap.get(id);
                if (message == null) {
                    continue;
                }
                com.ss.android.lark.chat.entity.message.Message messageItem = parseMessageById(entity, message.id);
                if (messageItem != null) {
                    messagesList.add(messageItem);
                }
            }
        }
        return messagesList;
    }
}
