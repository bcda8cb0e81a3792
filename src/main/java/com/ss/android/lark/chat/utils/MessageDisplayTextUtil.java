/*
 * Turns a message into a one-line summary for display in text. Removed and recalled states take
 * precedence over content. After that, each message type maps to its own text: either text
 * extracted from the content with at-labels filtered out, or a localized placeholder. Card, VoIP,
 * calendar and shared-chat summaries come from helper methods or other modules.
 */
package com.ss.android.lark.chat.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.lark.calendar.ICalendarModule;
import com.ss.android.lark.calendar.service.entity.CalendarContent;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.CardContent;
import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.chat.entity.message.content.PostContent;
import com.ss.android.lark.chat.entity.message.content.ShareGroupChatContent;
import com.ss.android.lark.chat.entity.message.content.SystemContent;
import com.ss.android.lark.chat.entity.message.content.TextContent;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.AtRecognizer;
import com.ss.android.lark.utils.R;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.UIUtils;

/**
 * 消息展示文案提取.
 */
public class MessageDisplayTextUtil {

    /**
     * 本文案主要用于消息展示在文本当中
     *
     * @param message
     * @return
     */
    public static CharSequence getDisplayText(Context context, Message message) {
        // Stays empty when a type's content is null, so callers can receive an empty summary
        // rather than null.
        String displayText = "";
        // Removal is checked before recall, so a message that is both removed and deleted shows
        // the removed text.
        if (message.isRemoved()) {
            return UIHelper.getString(R.string.Lark_Legacy_MessageRemove);
        }
        if (message.getStatus() == Message.Status.DELETED) {
            return UIUtils.getString(context, R.string.Lark_Legacy_MessageIsrecalled);
        }
        Message.Type type = message.getType();
        if (type == Message.Type.TEXT) {
            // The cast depends on the type field matching the content class; a mismatch throws
            // ClassCastException.
            TextContent textContent = (TextContent) message.getMessageContent();
            if (textContent != null) {
                displayText = AtRecognizer.filterAtLabel(textContent.getText());
            }
        } else if (type == Message.Type.IMAGE) {
            displayText = UIUtils.getString(context, R.string.Lark_Legacy_ImageSummarize);
        } else if (type == Message.Type.MEDIA) {
            displayText = UIUtils.getString(context, R.string.Lark_Legacy_MessagePoVideo);
        } else if (type == Message.Type.POST) {
            PostContent postContent = (PostContent) message.getMessageContent();
            if (postContent != null) {
                // A root post (empty root id) with a non-empty filtered title shows its title.
                // Replies and untitled posts fall back to the body text with at-labels filtered
                // out.
                if (TextUtils.isEmpty(message.getRootId()) && !TextUtils.isEmpty(postContent.getTitleWithFilter())) {
                    displayText = postContent.getTitleWithFilter();
                } else {
                    displayText = AtRecognizer.filterAtLabel(postContent.getText());
                }
            }
        } else if (type == Message.Type.FILE) {
            FileContent fileContent = (FileContent) message.getMessageContent();
            if (fileContent != null) {
                // The file holder string is joined directly to the file name, with no separator
                // added here.
                displayText = UIUtils.getString(context, R.string.Lark_Legacy_FileHolder) + fileContent.getName();
            }
        } else if (type == Message.Type.AUDIO) {
            displayText = UIUtils.getString(context, R.string.Lark_Legacy_AudioHolder);
        } else if (type == Message.Type.CARD) {
            // A card's summary depends only on the card's type, never on its body.
            displayText = getCardSummary(context, (CardContent) message.getMessageContent());
        } else if (type == Message.Type.STICKER) {
            displayText = UIUtils.getString(context, R.string.Lark_Legacy_StickerHolder);
        } else if (type == Message.Type.RED_PACKET) {
            displayText = UIUtils.getString(context, R.string.Lark_Legacy_RedPacketHolder);
        } else if (type == Message.Type.SHARE_GROUP_CHAT) {
            ShareGroupChatContent shareContent = (ShareGroupChatContent) message.getMessageContent();
            // Both the content and its chat must be present before the chat module's display
            // service is asked for a summary.
            if (shareContent != null && shareContent.getChat() != null) {
                displayText = LarkModuleManager.getModule(IChatModule.class).getMessageDisplayService().getMessageSummary(message);
            }
        } else if (type == Message.Type.CALENDAR) {
            CalendarContent calendarcontent = (CalendarContent) message.getMessageContent();
            if (calendarcontent != null) {
                displayText = LarkModuleManager.getModule(ICalendarModule.class).getChatWindowMessageDependency().getCalendarContentText(context, calendarcontent);
            }
        } else if (type == Message.Type.SYSTEM) {
            SystemContent systemContent = (SystemContent) message.getMessageContent();
            if (systemContent != null) {
                // VoIP system messages get a prefixed call-status text; other system messages use
                // their formatted content.
                if (systemContent.isVoIPSystemMessage()) {
                    displayText = getVoIPDisplayText(systemContent);
                } else {
                    displayText = systemContent.getFormattedContent();
                }
            }
        } else if (type == Message.Type.MERGE_FORWARD) {
            displayText = UIHelper.getString(R.string.Lark_Legacy_MessagePoMergeforward);
        } else {
            // Any other type falls back to the unsupported-message string, which comes from the
            // chat impl resources.
            displayText = UIHelper.getString(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_UnsupportedMessage);
        }
        return displayText;
    }

    /**
     * Prefixes the VoIP title to the call duration, a canceled note or a missed note, depending on
     * the system message type. Any other type returns an empty string with no prefix.
     */
    private static String getVoIPDisplayText(SystemContent content) {
        String displayText = "";
        String v2PrefixTitle = UIHelper.getString(R.string.Lark_Legacy_VoIPPrefix);
        if (content.getType() == SystemContent.SystemMessageType.USER_CALL_E2EE_VOICE_DURATION) {
            displayText = v2PrefixTitle + content.getFormattedContent();
        } else if (content.getType() == SystemContent.SystemMessageType.USER_CALL_E2EE_VOICE_ON_CANCELL) {
            displayText = v2PrefixTitle + UIHelper.getString(R.string.Lark_Legacy_VoIPCallCanceledByUser);
        } else if (content.getType() == SystemContent.SystemMessageType.USER_CALL_E2EE_VOICE_ON_MISSING) {
            displayText = v2PrefixTitle + UIHelper.getString(R.string.Lark_Legacy_VoIPMissedCall);
        }
        return displayText;
    }

    /**
     * Maps vote, text and video-chat cards to their placeholder strings and any other type to the
     * unknown-card string. The text placeholder comes from the chat impl resources; the rest come
     * from the utils resources.
     */
    public static String getCardSummary(Context context, CardContent cardContent) {
        String displayText;
        if (cardContent.getType() == CardContent.Type.VOTE) {
            displayText = UIUtils.getString(context, R.string.Lark_Legacy_VoteCardContentHolder);
        } else if (cardContent.getType() == CardContent.Type.TEXT) {
            displayText = UIUtils.getString(context, com.ss.android.lark.chat.impl.R.string.Lark_Legacy_TextCardContentHolder);
        } else if (cardContent.getType() == CardContent.Type.VCHAT) {
            displayText = UIUtils.getString(context, R.string.Lark_Legacy_VchatCardContentHolder);
        } else {
            displayText = UIUtils.getString(context, R.string.Lark_Legacy_UnknownCardContentHolder);
        }
        return displayText;
    }
}
