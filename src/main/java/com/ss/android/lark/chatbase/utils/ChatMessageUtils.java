/*
 * Static helpers for chat messages. They check whether a message has burned, using network-synced
 * time, and whether a message the user sent reaches anyone besides the user. They also copy the
 * readable text of a text or post message to the clipboard. Both burn checks share one NTP
 * service, which is looked up when the class first loads.
 */
package com.ss.android.lark.chatbase.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.PostContent;
import com.ss.android.lark.chat.entity.message.content.TextContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.service.impl.statistics.MessageHitPoint;
import com.ss.android.lark.chat.utils.MessageInfoUtils;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.service.INtpService;
import com.ss.android.lark.setting.service.ISettingModule;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.AtRecognizer;

public class ChatMessageUtils {
    /**
     * Resolved once during class initialization, so the setting module must be registered before
     * any method here is first called.
     */
    static INtpService ntpService = LarkModuleManager.getModule(ISettingModule.class).getNtpService();

    /**
     * 消息是否被销毁（已被销毁，或设置了销毁时间且时间已到）
     */
    public static boolean isMessageBurned(Message message) {
        // A burn time of zero or less means no burn is scheduled; for example, burnTime 1000 with
        // NTP time 1000 counts as burned because the comparison is inclusive.
        return message.isBurned() ||
                (message.getBurnTime() > 0 && message.getBurnTime() <= ntpService.getNtpTime());
    }

    /**
     * 消息销毁剩余时间
     */
    public static long getRemainingBurnTime(Message message) {
        // Result is in the same units as the NTP time and turns negative once the burn time has
        // passed, e.g. burnTime 5000 at NTP 3000 gives 2000, at NTP 6000 gives -1000.
        return message.getBurnTime() - ntpService.getNtpTime();
    }

    /**
     * 是否有其他接收人
     */
    public static boolean hasOtherRecipients(Message message, Chat chat, Chatter chatter) {
        // Only messages sent by the current user can have other recipients; anything else,
        // including null, answers false.
        if (message == null || !message.isFromMe()) {
            return false;
        }

        if (chat == null) {
            return false;
        }

        // In a one-to-one chat the other side counts only if it is a real person other than the
        // logged-in user, so chats with a bot or with oneself answer false.
        if (chat.isP2PChat()) {
            if (chatter == null) {
                return false;
            }

            IAccountManager manager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
            return !chatter.isBot() && !manager.getLoginInfo().getUserId().equals(chatter.getId());
        } else {
            // Group case counts members: a chat whose user count is 1 holds only the sender and
            // answers false.
            return chat.getUserCount() > 1;
        }
    }

    /**
     * 点击复制文本消息
     */
    public static void copyMessageInfo(Context context, MessageInfo messageInfo) {
        String text = null;
        // Reads the display content from MessageInfoUtils rather than the raw message content;
        // types other than text and post leave text null, so nothing is copied.
        if (messageInfo.getMessage().getType() == Message.Type.TEXT) {
            text = ((TextContent) MessageInfoUtils.getDisplayContent(messageInfo)).getText();
        } else if (messageInfo.getMessage().getType() == Message.Type.POST) {
            PostContent content = (PostContent) MessageInfoUtils.getDisplayContent(messageInfo);
            // Title and body are joined with a newline, so a post always yields non-empty text
            // even when both parts are empty.
            text = content.getTitleWithFilter() + "\n" + content.getText();
        }
        // Empty text skips the copy, the copy report and the toast together.
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // At labels are filtered out before copying, and the clip label is left empty.
            clipboard.setPrimaryClip(ClipData.newPlainText("", AtRecognizer.filterAtLabel(text)));
            MessageHitPoint.Companion.reportCopy();
            UIToast.showToastRes(context, R.string.Lark_Legacy_CopyReady);
        }
    }

    /**
     * 点击复制文本消息
     */
    public static void copyMessage(Context context, Message message) {
        // Same flow as copyMessageInfo, but casts the message's own content instead of its display
        // content.
        String text = null;
        if (message.getType() == Message.Type.TEXT) {
            text = ((TextContent) message.getMessageContent()).getText();
        } else if (message.getType() == Message.Type.POST) {
            PostContent content = (PostContent) message.getMessageContent();
            text = content.getTitleWithFilter() + "\n" + content.getText();
        }
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("", AtRecognizer.filterAtLabel(text)));
            MessageHitPoint.Companion.reportCopy();
            UIToast.showToastRes(context, R.string.Lark_Legacy_CopyReady);
        }
    }

    /**
     * A message this version cannot show: the message list gives it the "unsupported" row.
     */
    public static boolean isUnsupportedMessage(Message message) {
        return com.ss.android.lark.chatwindow.view.LarkChatWindowMsgListAdapter.getItemTypeForMessage(message)
                == com.ss.android.lark.chatwindow.view.LarkChatWindowMsgListAdapter.ITEM_TYPE_CANNOT_SUPPORT_TIPS;
    }
}
