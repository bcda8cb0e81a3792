/*
 * Converts the protobuf Content of a message into the app's per-type content objects, one static
 * method per kind, and ModelParserMessage.parseContent chooses among them. Most methods read
 * fields of pbContent directly, so a null argument throws, and parseContent catches it.
 * parseImageContent, and the nested parts of red packet, merge-forward, media and card content,
 * instead fall back to defaults when they are absent. Merge-forward parsing calls back into
 * ModelParserMessage.parseMessageList for its nested messages, so content parsing and message
 * parsing can recurse. Shared-chat content reads its chat from a chat service resolved once in a
 * static field.
 */
package com.ss.android.lark.parser.internal;

import com.bytedance.lark.pb.Content;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.HongbaoContent;
import com.bytedance.lark.pb.PreviewUrlContent;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.entity.message.MessageUrlPreview;
import com.ss.android.lark.chat.entity.message.content.AudioContent;
import com.ss.android.lark.chat.entity.message.content.CardContent;
import com.ss.android.lark.chat.entity.message.content.ContentValue;
import com.ss.android.lark.chat.entity.message.content.ContentValueType;
import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.chat.entity.message.content.ImageContent;
import com.ss.android.lark.chat.entity.message.content.MediaContent;
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent;
import com.ss.android.lark.chat.entity.message.content.PostContent;
import com.ss.android.lark.chat.entity.message.content.RedPacketContent;
import com.ss.android.lark.chat.entity.message.content.ShareGroupChatContent;
import com.ss.android.lark.chat.entity.message.content.StickerContent;
import com.ss.android.lark.chat.entity.message.content.SystemContent;
import com.ss.android.lark.chat.entity.message.content.SystemContentValue;
import com.ss.android.lark.chat.entity.message.content.TextContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.widget.richtext.RichTextCreator;
import com.ss.android.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModelParserMessageContent {

    /**
     * Resolved once at class initialization; used only by parseShareGroupChatContent.
     */
    private static IChatService chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();


    /**
     * Unlike most parsers here, this one accepts a null pbContent and hands a null image set to
     * ModelParserImage.parseImageSet.
     */
    public static ImageContent parseImageContent(Content pbContent) throws Exception {
        ImageContent imageContent = new ImageContent();
        com.bytedance.lark.pb.ImageSet pbImageSet = pbContent != null ? pbContent.image : null;
        imageContent.setImageSet(ModelParserImage.parseImageSet(pbImageSet));
        return imageContent;
    }

    public static AudioContent parseAudioContent(Content pbContent) throws Exception {
        AudioContent audioContent = new AudioContent();
        audioContent.setKey(pbContent.key);
        audioContent.setSize(pbContent.size);
        audioContent.setDuration(pbContent.duration);
        return audioContent;
    }

    public static FileContent parseFileContent(Content pbContent) throws Exception {
        FileContent fileContent = new FileContent();
        fileContent.setKey(pbContent.key);
        fileContent.setName(pbContent.name);
        fileContent.setNameSpace(pbContent.namespace);
        fileContent.setSize(pbContent.size);
        fileContent.setFilePath(pbContent.file_path);
        fileContent.setMime(pbContent.mime);
        fileContent.setInMyNutStore(pbContent.is_in_my_nut_store);
        // Stores the enum's numeric value rather than the enum itself.
        fileContent.setSource(pbContent.file_source.getValue());
        return fileContent;
    }

    public static PostContent parsePostContent(Content pbContent) throws Exception {
        PostContent content = new PostContent();
        content.setTitle(pbContent.title);
        content.setText(pbContent.text);
        content.setRichText(ModuleParserRichText.buildRichText(pbContent.rich_text));
        content.setGroupAnnouncement(pbContent.is_group_announcement);
        return content;
    }

    /**
     * Without hongbao_content the content is returned as freshly constructed, with no field set.
     */
    public static com.ss.android.lark.chat.entity.message.content.Content parseRedPacketContent(Content pbContent) {
        RedPacketContent content = new RedPacketContent();
        HongbaoContent hongbao = pbContent.hongbao_content;
        if (hongbao != null) {
            content.setRedPacketId(hongbao.id);
            content.setSubject(hongbao.subject);
            content.setType(RedPacketContent.Type.valueOf(hongbao.type.getValue()));
            content.setClicked(hongbao.clicked);
            content.setExpired(hongbao.is_expired);
        }
        return content;
    }

    /**
     * Copies the template and its plain values and converts the typed values per key. The VoIP and
     * video-call ids, duration, meeting id and passcode are carried over unchanged.
     */
    public static SystemContent parseSystemContent(Content pbBaseContent) throws Exception {
        SystemContent systemContent = new SystemContent();
        systemContent.setMessageTemplate(pbBaseContent.template);
        systemContent.setType(SystemContent.SystemMessageType.forNumber(pbBaseContent.system_type.getValue()));
        systemContent.setContents(pbBaseContent.values);
        systemContent.setSystemContents(parseSystemContentValues(pbBaseContent.system_content_values));
        systemContent.setVoIPFromId(pbBaseContent.e2ee_from_id);
        systemContent.setVoIPToId(pbBaseContent.e2ee_to_id);
        systemContent.setVoIpTriggerId(pbBaseContent.trigger_id);
        systemContent.setVcFromId(pbBaseContent.vc_from_id);
        systemContent.setVcToId(pbBaseContent.vc_to_id);
        systemContent.setVcDurationTime(pbBaseContent.vc_duration_time);
        systemContent.setVcMeetingId(pbBaseContent.vc_meeting_id);
        systemContent.setVcPasscode(pbBaseContent.vc_passcode);
        return systemContent;
    }

    /**
     * Used for UNKNOWN types: the result is text content whose rich text is the localized
     * unknown-type tip, read through the app context.
     */
    public static TextContent parseUnknownContent() throws Exception {
        TextContent textContent = new TextContent();
        String fallbackText = UIUtils.getString(CommonConstants.getAppContext(), R.string.Lark_Legacy_UnknownMessageTypeTip);
        textContent.setRichText(RichTextCreator.createFromText(fallbackText));
        return textContent;
    }

    /**
     * Builds the rich text and the URL previews; the message id is passed along so each preview
     * records which message it belongs to.
     */
    public static TextContent parseTextContent(String messageId, Content pbBaseContent) throws Exception {
        TextContent textContent = new TextContent();
        String plainText = pbBaseContent.title;

        textContent.setRichText(ModuleParserRichText.buildRichText(pbBaseContent.rich_text));
        textContent.setUrlPreviewList(parseUrlPreviews(messageId, pbBaseContent));
        return textContent;
    }

    /**
     * Returns a new list with one preview per preview_urls entry, in order. Offset is the first
     * index of the URL in the message text and count is the URL length; e.g. text "ab cd" with URL
     * "cd" gives offset 3 and count 2. A URL not found in the text gives offset -1, a repeated URL
     * always points at its first occurrence, and a null URL gives count 0.
     */
    public static List<MessageUrlPreview> parseUrlPreviews(String messageId, Content pbBaseContent) {
        if (pbBaseContent.preview_urls.size() == 0) {
            return new ArrayList<>();
        }
        List<MessageUrlPreview> previewsList = new ArrayList<>();
        for (PreviewUrlContent previewUrlContent : pbBaseContent.preview_urls) {
            MessageUrlPreview messagePreview = new MessageUrlPreview();
            messagePreview.setMessageId(messageId);
            messagePreview.setTitle(previewUrlContent.title);
            messagePreview.setSequenceId(previewUrlContent.sequence_id);
            messagePreview.setDescription(previewUrlContent.summary);
            messagePreview.setIcon(ModelParserImage.parseImageSet(previewUrlContent.icon));
            messagePreview.setUrl(previewUrlContent.url);
            messagePreview.setDeleted(previewUrlContent.is_hidden);
            // A null text is treated as empty so indexOf is never called on null.
            String text = pbBaseContent.text != null ? pbBaseContent.text : "";
            String url = previewUrlContent.url != null ? previewUrlContent.url : "";
            int pos = text.indexOf(url);
            int count = previewUrlContent.url != null ? previewUrlContent.url.length() : 0;
            messagePreview.setCount(count);
            messagePreview.setOffset(pos);
            previewsList.add(messagePreview);
        }
        return previewsList;
    }

    /**
     * The chat comes from the chat service by share_chat_id; ModelParserMessage.parseMessage later
     * replaces it with the entity's copy when the entity carries that chat.
     */
    public static ShareGroupChatContent parseShareGroupChatContent(Content pbBaseContent) throws Exception {
        ShareGroupChatContent content = new ShareGroupChatContent();
        String chatId = pbBaseContent.share_chat_id;
        content.setChat(chatService.getChat(chatId));
        content.setJoinToken(pbBaseContent.join_token);
        content.setExpireTime(pbBaseContent.expire_time);
        return content;
    }

    /**
     * Only size and key are kept.
     */
    public static StickerContent parseStickerContent(Content pbBaseContent) throws Exception {
        StickerContent content = new StickerContent();
        content.setHeight(pbBaseContent.height);
        content.setWidth(pbBaseContent.width);
        content.setKey(pbBaseContent.key);
        return content;
    }

    /**
     * A missing merge_forward_content yields the default chat type, no messages, empty names and
     * an empty chatter map. Nested messages are parsed against the same entity through
     * ModelParserMessage.parseMessageList, so a nested merge-forward recurses back here.
     */
    public static MergeForwardContent parseMergeForwardContent(Entity entity, Content pbBaseContent) {
        MergeForwardContent content = new MergeForwardContent();
        com.bytedance.lark.pb.MergeForwardContent pbContent = pbBaseContent.merge_forward_content;
        content.setType(ModelParserChat.parseChatType(pbContent != null ? pbContent.chat_type : com.bytedance.lark.pb.MergeForwardContent.DEFAULT_CHAT_TYPE));
        content.setMessages(ModelParserMessage.parseMessageList(entity, pbContent == null ? new ArrayList() : pbContent.messages));
        content.setGroupChatName(pbContent == null ? "" : pbContent.group_chat_name);
        content.setP2pCreatorName(pbContent == null ? "" : pbContent.p2p_creator_name);
        content.setP2pPartnerName(pbContent == null ? "" : pbContent.p2p_partner_name);
        content.setQuasiTitle(pbContent == null ? "" : pbContent.quasi_title);
        content.setChatters(ModelParserChatterInfo.parseChatterInfoMap(pbContent == null ? new HashMap() : pbContent.chatters));
        return content;
    }

    /**
     * A missing media_content yields only an image set built from null. Otherwise every field is
     * copied, progress is fixed at 100, and the duration is narrowed with intValue().
     */
    public static MediaContent parseMediaContent(Entity entity, Content pbBaseContent) {
        MediaContent mediaContent = new MediaContent();
        com.bytedance.lark.pb.MediaContent content = pbBaseContent.media_content;
        if (content != null) {
            mediaContent.setKey(content.key);
            mediaContent.setUrl(content.url);
            mediaContent.setName(content.name);
            mediaContent.setSize(content.size);
            mediaContent.setMime(content.mime);
            mediaContent.setSource(MediaContent.Source.forNumber(content.source.getValue()));
            mediaContent.setImageSet(ModelParserImage.parseImageSet(content.image));
            mediaContent.setProgress(100);
            mediaContent.setCompressPath(content.compress_path);
            mediaContent.setMediaPath(content.origin_path);
            mediaContent.setDuration(content.duration.intValue());
        } else {
            mediaContent.setImageSet(ModelParserImage.parseImageSet(null));
        }
        return mediaContent;
    }

    /**
     * Without card_content the type falls back to the protobuf default and the rich text is built
     * from null.
     */
    public static CardContent parseCardContent(Entity entity, Content pbBaseContent) {
        CardContent content = new CardContent();
        com.bytedance.lark.pb.CardContent pbContent = pbBaseContent.card_content;
        content.setType(CardContent.Type.forNumber((pbContent != null ? pbContent.type : com.bytedance.lark.pb.CardContent.DEFAULT_TYPE).getValue()));
        content.setRichText(ModuleParserRichText.buildRichText(pbContent != null ? pbContent.richtext : null));
        return content;
    }

    /**
     * Converts each keyed system value into a SystemContentValue holding its type and its content
     * values in source order. The result is a HashMap, so key order is not kept.
     * systemContentValueMap must not be null.
     */
    private static HashMap<String, SystemContentValue> parseSystemContentValues(Map<String, Content.SystemContentValue> systemContentValueMap) {
        HashMap<String, SystemContentValue> map = new HashMap<>();
        Set<String> keys = systemContentValueMap.keySet();
        for (String key : keys) {
            Content.SystemContentValue systemContentValue = systemContentValueMap.get(key);
            SystemContentValue value = new SystemContentValue();
            value.setContentValueType(ContentValueType.fromValue(systemContentValue.type.getValue()));
            List<ContentValue> systemContentValues = new ArrayList<>();

            for (Content.SystemContentValue.ContentValue pbContentValue : systemContentValue.content_values) {
                ContentValue contentValue = new ContentValue();
                contentValue.setId(pbContentValue.id);
                contentValue.setValue(pbContentValue.value);
                contentValue.setLink(pbContentValue.link);
                contentValue.setContentValueType(ContentValueType.fromValue(pbContentValue.type.getValue()));
                systemContentValues.add(contentValue);
            }
            value.setContentValues(systemContentValues);
            map.put(key, value);
        }
        return map;
    }

}
