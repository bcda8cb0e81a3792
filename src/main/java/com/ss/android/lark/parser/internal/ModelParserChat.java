/*
 * Converts protobuf chat responses into the app's chat entities: lists of chat ids, pages of image
 * and video history, chat settings, and full chat models with their announcements.
 * parseImageHistory sends each message to parseMessageImageSets. That method builds either a plain
 * ImageSet or a MediaImageSet holding parseMediaExtra data, fills keys and renditions through
 * ModelParserImage, and tags each entry with its message id and create time. parseChat copies
 * fields one at a time, derives the key, member count, status and enum values, and calls
 * parseChatAnnouncement, which in turn builds the announce URL. The map and list helpers apply
 * parseChat or createChatSetting to each entry and keep no state between calls.
 */
package com.ss.android.lark.parser.internal;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.lark.pb.Chat;
import com.bytedance.lark.pb.ChatResourceType;
import com.bytedance.lark.pb.GetChatResourcesResponse;
import com.bytedance.lark.pb.GetMyGroupChatsResponse;
import com.bytedance.lark.pb.MediaContent;
import com.ss.android.lark.chat.entity.chat.ChatAnnouncement;
import com.ss.android.lark.chat.entity.chat.ChatSetting;
import com.ss.android.lark.chat.entity.image.ImageSet;
import com.ss.android.lark.chat.entity.media.MediaExtra;
import com.ss.android.lark.chat.entity.media.MediaImageSet;
import com.ss.android.lark.chat.entity.message.MessageIdentity;
import com.ss.android.lark.chat.service.entity.ImageHistoryResponse;
import com.ss.android.util.ParseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All methods are static and read only their arguments, so calls can be made in any order.
 */
public class ModelParserChat {
    /**
     * 获取chat的id
     */
    public static List<String> parseChatIds(GetMyGroupChatsResponse response) {
        List<Chat> chats = response.chats;
        List<String> result = new ArrayList<>();
        // A null chats list gives an empty list, not null; ids keep the response order, and
        // duplicates are kept.
        if (chats != null) {
            for (Chat chat : chats) {
                result.add(chat.id);
            }
        }
        boolean has_more = response.has_more;
        return result;
    }


    /**
     * A null response gives an empty ImageHistoryResponse, not null. Otherwise both paging flags
     * are copied and every message's image sets are flattened into one list in message order, so
     * two messages with 3 and 1 image or video resources give 4 entries.
     */
    public static ImageHistoryResponse parseImageHistory(GetChatResourcesResponse response) {
        ImageHistoryResponse result = new ImageHistoryResponse();
        if (response == null) {
            return result;
        }
        result.setHasMoreAfter(response.has_more_after);
        result.setHasMoreBefore(response.has_more_before);
        List<ImageSet> imageSetList = new ArrayList<>();

        // Expects messages to be non-null whenever the response itself is present.
        for (GetChatResourcesResponse.MessageMeta messageMeta : response.messages) {
            imageSetList.addAll(parseMessageImageSets(messageMeta));
        }
        result.setImageSetList(imageSetList);
        return result;
    }

    /**
     * Builds one ImageSet for each IMAGE or VIDEO resource of the message, in resource order. Each
     * one is tagged with a MessageIdentity holding the message id and creation time, so every
     * image can be linked back to its message.
     */
    public static List<ImageSet> parseMessageImageSets(GetChatResourcesResponse.MessageMeta messageMeta) {
        String msgId = messageMeta.id;
        long createTime = messageMeta.create_time;
        List<ImageSet> resultList = new ArrayList<>();
        for (GetChatResourcesResponse.Resource resource : messageMeta.resources) {
            ImageSet imageSet;
            com.bytedance.lark.pb.ImageSet pbImageSet;
            // Images use the resource's own protobuf ImageSet. Videos become a MediaImageSet whose
            // preview image comes from the video's media_content, with a null check at both
            // levels.
            if (resource.type == ChatResourceType.IMAGE) {
                imageSet = new ImageSet();
                pbImageSet = resource.image;
            } else if (resource.type == ChatResourceType.VIDEO) {
                MediaExtra mediaExtra = parseMediaExtra(resource.video);
                MediaImageSet mediaImageSet = new MediaImageSet();
                mediaImageSet.setMediaExtra(mediaExtra);
                imageSet = mediaImageSet;
                pbImageSet = (resource.video == null || resource.video.media_content == null)
                        ? null : resource.video.media_content.image;
            } else {
                // Resource types other than image and video add nothing to the result.
                continue;
            }
            // fillImageSet accepts a null set and then writes an empty key, so a video with no
            // media content still produces an entry.
            ModelParserImage.fillImageSet(pbImageSet, imageSet);
            // Each entry gets its own MessageIdentity instance, even when several entries come
            // from the same message.
            MessageIdentity messageIdentity = new MessageIdentity(msgId);
            messageIdentity.setCreateTime(createTime);
            imageSet.setMessageIdentity(messageIdentity);
            resultList.add(imageSet);
        }
        return resultList;
    }

    /**
     * Returns null when either the meta or its media_content is missing. Otherwise key, url, size
     * and mime come from the content, and file_path comes from the meta itself.
     */
    public static MediaExtra parseMediaExtra(GetChatResourcesResponse.Resource.MediaMeta mediaMeta) {
        if (mediaMeta == null) {
            return null;
        }
        MediaContent mediaContent = mediaMeta.media_content;
        if (mediaContent != null) {
            MediaExtra mediaExtra = new MediaExtra();
            mediaExtra.setKey(mediaContent.key);
            mediaExtra.setUrl(mediaContent.url);
            mediaExtra.setSize(mediaContent.size);
            mediaExtra.setFilePath(mediaMeta.file_path);
            mediaExtra.setMime(mediaContent.mime);
            return mediaExtra;
        }
        return null;
    }

    public static ChatSetting createChatSetting(String id, boolean isUnReadRemindEnabled, long chatUpdateTime, boolean isInBox) {
        return new ChatSetting(id, isUnReadRemindEnabled, chatUpdateTime, isInBox);
    }

    /**
     * Maps each chat to a ChatSetting under the same key, using its remind flag, update time and
     * in-box flag; ParseUtils.parseMap does the iteration.
     */
    public static Map<String, ChatSetting> parseChatSettings(Map<String, Chat> chatMap) {
        return ParseUtils.parseMap(chatMap, new ParseUtils.IParser<Chat, ChatSetting>() {
            @Override
            public ChatSetting parse(Chat chat) {
                return createChatSetting(chat.id, chat.is_remind, chat.update_time, chat.is_in_box);
            }
        });
    }

    /**
     * Returns null for null input; otherwise builds a new model chat from the protobuf fields.
     */
    public static com.ss.android.lark.chat.entity.chat.Chat parseChat(Chat chat) {
        if (chat == null) {
            return null;
        }
        com.ss.android.lark.chat.entity.chat.Chat modelChat = new com.ss.android.lark.chat.entity.chat.Chat();
        modelChat.setId(chat.id);
        // The key is the other chatter's id only for P2P chats and an empty string for every other
        // type, while p2pChatterId below is set from chatter_id for all types.
        modelChat.setKey(chat.type == Chat.Type.P2P ? chat.chatter_id : "");
        modelChat.setName(chat.name);
        modelChat.setDescription(chat.description);
        modelChat.setChatAnnouncement(parseChatAnnouncement(chat));
        modelChat.setLastMessageId(chat.last_message_id);
        modelChat.setAutoTranslate(chat.is_auto_translate);
        // Member count takes the larger of chatter_count and user_count; for example, 12 chatters
        // and 10 users gives 12.
        modelChat.setMemberCount(Math.max(chat.chatter_count, chat.user_count));
        modelChat.setOwnerId(chat.owner_id);
        // The model type is looked up by the protobuf enum's numeric value, so both enums must use
        // the same numbering.
        modelChat.setType(com.ss.android.lark.chat.entity.chat.Chat.Type.valueOf(chat.type.getValue()));

        modelChat.setAvatarKey(chat.avatar_key);
        modelChat.setUpdateTime(chat.update_time);
        modelChat.setIs_department(chat.is_department);
        modelChat.setIs_public(chat.is_public);
        modelChat.setLastMessagePosition(chat.last_message_position);
        modelChat.setFirstMessagePosition(chat.first_message_position);
        modelChat.setUserCount(chat.user_count);
        modelChat.setNamePinyin(chat.name_pinyin);
        modelChat.setMeeting(chat.is_meeting);
        modelChat.setSecret(chat.is_crypto);
        modelChat.setBurnLife(chat.burn_life);
        modelChat.setCrossTenant(chat.is_cross_tenant);
        // Status starts as NORMAL, and archived takes precedence over deleted: a chat flagged as
        // both archived and deleted gets ARCHIVE.
        com.ss.android.lark.chat.entity.chat.Chat.Status status = com.ss.android.lark.chat.entity.chat.Chat.Status.NORMAL;
        if (chat.is_archived) {
            status = com.ss.android.lark.chat.entity.chat.Chat.Status.ARCHIVE;
        } else if (chat.is_deleted) {
            status = com.ss.android.lark.chat.entity.chat.Chat.Status.DELETED;
        }
        modelChat.setStatus(status);
        modelChat.setP2pChatterId(chat.chatter_id);
        modelChat.setRemind(chat.is_remind);
        // Role and the permission and visibility enums below are converted through forNumber on
        // the protobuf numeric values, so they rely on the model enums using the same numbers.
        modelChat.setRole(com.ss.android.lark.chat.entity.chat.Chat.Role.forNumber(chat.role.getValue()));
        modelChat.setIsCustomAvatar(chat.is_custom_icon);
        modelChat.setTenant(chat.is_tenant);
        modelChat.setCustomerService(chat.is_customer_service);
        modelChat.setOnlyOwnerEditGroupInfo(chat.off_edit_group_chat_info);
        modelChat.setDissolved(chat.is_dissolved);
        modelChat.setMessagePosition(com.ss.android.lark.chat.entity.chat.Chat.MessagePosition.forNumber(chat.message_position.getValue()));
        modelChat.setAddMemberPermission(com.ss.android.lark.chat.entity.chat.Chat.AddMemberPermission.forNumber(chat.add_member_permission.getValue()));
        modelChat.setAtAllPermission(com.ss.android.lark.chat.entity.chat.Chat.AtAllPermission.forNumber(chat.at_all_permission.getValue()));
        modelChat.setJoinMessageVisible(com.ss.android.lark.chat.entity.chat.Chat.SystemMessageVisible.forNumber(chat.join_message_visible.getValue()));
        modelChat.setQuitMessageVisible(com.ss.android.lark.chat.entity.chat.Chat.SystemMessageVisible.forNumber(chat.quit_message_visible.getValue()));
        modelChat.setShareCardPermission(com.ss.android.lark.chat.entity.chat.Chat.ShareCardPermission.forNumber(chat.share_card_permission.getValue()));
        modelChat.setChatable(chat.chatable);
        modelChat.setMuteable(chat.muteable);
        modelChat.setTenant(chat.is_tenant);
        modelChat.setInBox(chat.is_in_box);
        modelChat.setOnCallId(chat.oncall_id);
        modelChat.setLastVisibleMessagePosition(chat.last_visible_message_position);
        modelChat.setReadPosition(chat.read_position);
        modelChat.setReadPositionBadgeCount(chat.read_position_badge_count);
        modelChat.setLastMessagePositionBadgeCount(chat.last_message_position_badge_count);
        return modelChat;
    }

    /**
     * With no announcement, content, editor and doc URL are empty strings and update time is 0, so
     * a ChatAnnouncement object is still returned. The URL is built last because it reads the doc
     * URL set just before.
     */
    public static ChatAnnouncement parseChatAnnouncement(Chat chat) {
        ChatAnnouncement chatAnnouncement = new ChatAnnouncement();
        chatAnnouncement.setChatId(chat.id);
        chatAnnouncement.setContent(chat.announcement == null ? "" : chat.announcement.content);
        chatAnnouncement.setUpdateTime(chat.announcement == null ? 0 : chat.announcement.update_time);
        chatAnnouncement.setLastEditorId(chat.announcement == null ? "" : chat.announcement.last_editor_id);
        chatAnnouncement.setDocUrl(chat.announcement == null ? "" : chat.announcement.doc_url);
        chatAnnouncement.setAnnounceUrl(buildAnnounceUrl(chatAnnouncement, chat));
        return chatAnnouncement;
    }

    /**
     * Appends open_type=announce and the chat id as query parameters, e.g. a doc URL D gives
     * D?open_type=announce&chat_id=<chat id>; an empty or null doc URL gives an empty string. The
     * '?' is added every time.
     */
    private static String buildAnnounceUrl(@NonNull ChatAnnouncement chatAnnouncement, Chat chat) {
        return !TextUtils.isEmpty(chatAnnouncement.getDocUrl()) ? chatAnnouncement.getDocUrl() +
                "?open_type=announce" + "&chat_id=" + chat.id : "";
    }

    /**
     * Iterates the map directly, so chatMap must be non-null; a null value maps to null because
     * parseChat returns null for it.
     */
    public static Map<String, com.ss.android.lark.chat.entity.chat.Chat>
    parseChatMap(Map<String, Chat> chatMap) {
        Map<String, com.ss.android.lark.chat.entity.chat.Chat> map = new HashMap<>();
        Set<String> keys = chatMap.keySet();
        for (String key : keys) {
            // The result map uses the same keys as the input, each value parsed on its own.
            map.put(key, parseChat(chatMap.get(key)));
        }
        return map;
    }

    public static List<com.ss.android.lark.chat.entity.chat.Chat>
    parseChatList(List<Chat> chatList) {
        // ParseUtils.parseList does the iteration and hands each element to parseChat.
        return ParseUtils.parseList(chatList, new ParseUtils.IParser<Chat, com.ss.android.lark.chat.entity.chat.Chat>() {
            @Override
            public com.ss.android.lark.chat.entity.chat.Chat parse(Chat chat) {
                return parseChat(chat);
            }
        });
    }

    /**
     * Every type other than P2P becomes GROUP, unlike parseChat, which keeps the exact type by its
     * numeric value.
     */
    public static com.ss.android.lark.chat.entity.chat.Chat.Type parseChatType(Chat.Type type) {
        return type == Chat.Type.P2P ? com.ss.android.lark.chat.entity.chat.Chat.Type.P2P : com.ss.android.lark.chat.entity.chat.Chat.Type.GROUP;
    }
}
