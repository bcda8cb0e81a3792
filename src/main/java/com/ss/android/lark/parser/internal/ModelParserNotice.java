/*
 * Turns a protobuf notice into the app's Notice entity, and returns null for a null input.
 * Top-level fields are copied directly: enum fields are stored as their numeric values, and
 * message_id becomes the notice id. The nested extra block is converted only when the pb carries
 * one; otherwise notice.extra keeps whatever the new Notice holds. Chat type and chat mode are
 * mapped onto the app's enums by number, and the channel is converted by ModelParserChannel.
 */
package com.ss.android.lark.parser.internal;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.service.entity.Notice;

public class ModelParserNotice {
    public static Notice convertNotice(com.bytedance.lark.pb.Notice pbNotice) {
        if(pbNotice == null){
            return null;
        }
        Notice notice = new Notice();
        notice.id = pbNotice.message_id;
        notice.state = pbNotice.state.getValue();
        notice.content = pbNotice.content;
        notice.title = pbNotice.title;
        notice.type = pbNotice.type.getValue();
        notice.key = pbNotice.key;
        notice.timestamp = pbNotice.create_time;
        if (pbNotice.extra != null) {
            notice.extra = new Notice.Extra();
            notice.extra.rootId = pbNotice.extra.root_id;
            notice.extra.urgentId = pbNotice.extra.urgent_id;
            notice.extra.chatId = pbNotice.extra.chat_id;
            notice.extra.chatType = Chat.Type.valueOf(pbNotice.extra.chat_type.getValue());
            notice.extra.fromChatterId = pbNotice.extra.from_chatter_id;
            // Appends the pb URLs to the list the Extra already holds rather than replacing that
            // list.
            notice.extra.imageUrls.addAll(pbNotice.extra.image_urls);
            notice.extra.channel = ModelParserChannel.convertChannel(pbNotice.extra.channel);
            notice.extra.chatMode = Chat.ChatMode.forNumber(pbNotice.extra.chat_mode.getValue());
            notice.extra.threadId = pbNotice.extra.thread_id;
            notice.extra.isCrypto = pbNotice.extra.is_crypto;
            notice.extra.avatarKey = pbNotice.extra.avatar_key;
            notice.extra.newMessageCount = pbNotice.extra.new_message_count;
            notice.extra.recallerId = pbNotice.extra.recaller_id;
            notice.extra.meRead = pbNotice.extra.me_read;

            // channelType is filled only when a channel exists, taken straight from the pb
            // channel's type value.
            if (pbNotice.extra.channel != null) {
                notice.extra.channelType = pbNotice.extra.channel.type.getValue();
            }
        }
        return notice;
    }
}
