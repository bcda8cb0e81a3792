/*
 * Chat-level checks and message mutation. These helpers decide whether a user owns a group chat or
 * a chat is a one-to-one chat with oneself, compute a badge count, and rewrite a recalled message
 * in place as a text notice.
 */
package com.ss.android.lark.chat.utils;

import android.support.annotation.NonNull;

import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.TextContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.AtRecognizer;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.richtext.RichTextCreator;

public class ChatUtils {
    /**
     * One-to-one chats never count as owned here. Only a non-null group chat whose owner id equals
     * the given id returns true.
     */
    public static boolean isOwner(Chat chat, String chatterId) {
        return chat != null && !chat.isP2PChat() && chat.getOwnerId().equals(chatterId);
    }

    //动态修改被撤回消息的内容
    public static void setRecalledContent(MessageInfo messageInfo) {
        // Builds the replacement text first. With a known recaller it is the recall template
        // holding an at-tag with that user's nickname-rule display name; otherwise it is the
        // generic recalled string.
        TextContent textContent = new TextContent();
        Chatter recallUser = messageInfo.getRecallUser();
        if (recallUser != null) {
            String recalledText = UIHelper.mustacheFormat(R.string.Lark_Legacy_MessageGroupRecallMessage,
                    "recaller", AtRecognizer.buildAtTag(recallUser.getId(), ChatterNameUtil.getDisplayName(recallUser, IChatterNameService.NameDisplayRule.NICKNAME_NAME)));
            textContent.setRichText(RichTextCreator.createFromText(recalledText));
        } else {
            textContent.setRichText(RichTextCreator.createFromText(UIHelper.getString(R.string.Lark_Legacy_MessageIsrecalled)));
        }
        // Status, type and content are overwritten together, so the message is then read as a
        // deleted plain text message carrying the new text.
        messageInfo.getMessage().setStatus(Message.Status.DELETED);
        messageInfo.getMessage().setType(Message.Type.TEXT);
        messageInfo.getMessage().setMessageContent(textContent);
    }

    public static boolean isSelfP2PChat(Chat chat) {
        if (chat == null) {
            return false;
        }
        if (chat.getType() != Chat.Type.P2P) {
            return false;
        }
        String p2PChatterId = chat.getP2pChatterId();
        if (p2PChatterId == null) {
            return false;
        }
        // True only when the one-to-one peer is the logged-in account, that is, a chat with
        // oneself.
        if (p2PChatterId.equals(LarkModuleManager.getModule(ILoginModule.class).getAccountManager().getUserId())) {
            return true;
        }
        return false;
    }

    /**
     * Adds one to the read-position badge count; for example, a count of 4 yields 5.
     */
    public static int getBadgeCount(@NonNull Chat chat) {
        return 1 + chat.getReadPositionBadgeCount();
    }

}
