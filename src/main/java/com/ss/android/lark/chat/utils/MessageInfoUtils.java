/*
 * Message-info helpers for summaries, translation and recall text. They decide whether the
 * original or the translated content is shown, whether a message qualifies for automatic
 * translation, whether a burn timer applies, and whether a text message has exactly one usable URL
 * preview. Two module services are looked up once, in static fields.
 */
package com.ss.android.lark.chat.utils;

import android.text.TextUtils;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.MessageUrlPreview;
import com.ss.android.lark.chat.entity.message.content.Content;
import com.ss.android.lark.chat.entity.message.content.ShareGroupChatContent;
import com.ss.android.lark.chat.entity.message.content.TextContent;
import com.ss.android.lark.chat.entity.translate.TranslateInfo;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.service.INtpService;
import com.ss.android.lark.setting.service.ISettingModule;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.CollectionUtils;

public class MessageInfoUtils {
    /**
     * These are resolved at class initialization, so the setting and chat modules must be
     * registered before any method here is first used.
     */
    static INtpService ntpService = LarkModuleManager.getModule(ISettingModule.class).getNtpService();
    static IChatterNameService chatterNameService = LarkModuleManager.getModule(IChatModule.class).getChatterNameService();


    /**
     * Throws so that the class is used only through its static methods.
     */
    private MessageInfoUtils() {
        throw new IllegalStateException("do not instance an util class!");
    }

    /**
     * Returns an empty string for a null message, a non-share type, or share content without a
     * chat. Otherwise it returns the chat name filled into the forward template.
     */
    public static String getShareChatSummary(Message message) {
        if (message == null) {
            return "";
        }
        String text = "";
        if (message.getType() == Message.Type.SHARE_GROUP_CHAT) {
            ShareGroupChatContent shareContent = (ShareGroupChatContent) message.getMessageContent();
            if (shareContent != null && shareContent.getChat() != null) {
                text = UIHelper.mustacheFormat(R.string.Lark_Legacy_ShareGroupChatForwardFormat,
                        "chat_name", shareContent.getChat().getName());
            }
        }
        return text;
    }


    /*******
     * Translate
     * *******/
    public static Content getDisplayContent(MessageInfo messageInfo) {
        // Picks the message's own content when the original is shown, and otherwise the
        // translation's content.
        return isOriginalContent(messageInfo) ? messageInfo.getMessage().getMessageContent()
                : messageInfo.getTranslateInfo().getTranslateContent();
    }

    public static boolean isOriginalContent(MessageInfo messageInfo) {
        if (messageInfo == null) {
            return true;
        }
        String showingTranslateLanguage = messageInfo.getMessage().getTranslateLanguage();
        TranslateInfo translateInfo = messageInfo.getTranslateInfo();
        // The translation is shown only when the showing language is non-empty and equals the
        // translate info's language, and the message is not deleted. For example, en on both sides
        // with a normal status returns false, while a deleted message returns true.
        return !((!TextUtils.isEmpty(showingTranslateLanguage) && translateInfo != null && showingTranslateLanguage.equals(translateInfo.getLanguage()))
                && (messageInfo.getMessage().getStatus() != Message.Status.DELETED));
    }

    /**
     * 是否设置了销毁时长，并且其销毁时间大于当前 NTP 时间
     *
     * @param message 需要判断的消息
     * @return 满足上述条件时返回true
     */
    public static boolean isBurnExpired(Message message) {
        // A burn life of zero or less means no timer, so the result is false whatever the burn
        // time. For example, a burn life of 10 with a burn time greater than the NTP time returns
        // true.
        return message.getBurnLife() > 0 && message.getBurnTime() > ntpService.getNtpTime();
    }

    public static String getRecallUserName(MessageInfo messageInfo) {
        // A null info gives an empty string, while a null recaller inside a non-null info gives
        // the generic recalled text.
        return messageInfo == null ? "" : getRecallText(messageInfo.getRecallUser());
    }

    public static boolean hasSingleUrlPreview(Message message) {
        if (message.getType() == Message.Type.TEXT) {
            TextContent content = (TextContent) message.getMessageContent();
            // True only for a text message with exactly one preview that is not deleted and has a
            // non-empty title; two previews return false.
            return !CollectionUtils.isEmpty(content.getUrlPreviewList()) && content.getUrlPreviewList().size() == 1
                    && !((MessageUrlPreview) content.getUrlPreviewList().get(0)).isDeleted()
                    && !TextUtils.isEmpty(((MessageUrlPreview) content.getUrlPreviewList().get(0)).getTitle());
        }
        return false;
    }

    public static String getRecallText(Chatter chatter) {
        if (chatter == null) {
            return UIHelper.getString(R.string.Lark_Legacy_MessageIsrecalled);
        }
        // Unlike setRecalledContent in ChatUtils, this prefixes the name with a plain at sign
        // instead of an at-tag.
        return UIHelper.mustacheFormat(R.string.Lark_Legacy_MessageGroupRecallMessage,
                "recaller", "@" + ChatterNameUtil.getDisplayName(chatter, IChatterNameService.NameDisplayRule.NICKNAME_NAME));
    }

    /**
     * 判断自动翻译的消息
     */
    public static boolean shouldAutoTranslate(MessageInfo messageInfo) {
        if (messageInfo == null) {
            return false;
        }
        Message message = messageInfo.getMessage();
        // Requires all of these: text or post type, original content shown, message not disabled,
        // flagged for auto translation, not already translating, not from me, and not marked
        // untranslatable.
        return (message.getType() == Message.Type.TEXT ||
                message.getType() == Message.Type.POST) && MessageInfoUtils.isOriginalContent(messageInfo)
                && !message.isMessageDisable() && messageInfo.isNeedToAutoTranslate() && !messageInfo.isTranslating()
                && !message.isFromMe() && !message.isUntranslateable();
    }
}
