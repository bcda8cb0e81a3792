/*
 * Static checks and lookups over chat messages. They answer whether a message is the user's own or
 * can be recalled, whether a text message carries a resolved doc, which permission is selected on
 * a doc card, and what plain text a text or post message holds. Each method reads only the objects
 * passed in and keeps no state.
 */
package com.ss.android.lark.chat.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.PostContent;
import com.ss.android.lark.chat.entity.message.content.TextContent;
import com.ss.android.lark.doc.entity.DocCard;
import com.ss.android.lark.doc.entity.DocPermission;

import java.util.List;

/**
 * @see Message Util
 **/
public class MessageUtils {

    /**
     * A null message throws NullPointerException here, unlike isRecallable, which returns false.
     */
    public static boolean isMessageFromMe(Message message) {
        return message.isFromMe();
    }

    /**
     * Whether the sender may take the message back: one of the user's own, sent, and not already
     * recalled or removed.
     */
    public static boolean isRecallable(Message message) {
        // The null test comes first, so the short-circuit stops before any getter runs;
        // pre-messages and any send status other than SUCCESS are excluded.
        return message != null && message.isFromMe() && !message.isPreMessage()
                && message.getSendStatus() == com.ss.android.lark.chat.entity.message.SendStatus.SUCCESS
                && !message.isRecalled() && !message.isRemoved();
    }

    public static boolean isDocMessage(@NonNull MessageInfo messageInfo) {
        Message message = messageInfo.getMessage();
        if (message == null) {
            return false;
        }
        // Only TEXT messages qualify, and only when the MessageInfo holds a doc result with a
        // non-null doc, so a POST message or a text message without a resolved doc returns false.
        if (message.getType() == Message.Type.TEXT && messageInfo.getDocResult() != null && messageInfo.getDocResult().getDoc() != null) {
            return true;
        }
        return false;
    }

    @Nullable
    public static DocPermission getSelectedPermission(DocCard card) {
        if (null != card) {
            List<DocPermission> permissions = card.getPermissions();
            // A lone permission is returned even if its isSet() is false. With two or more, the
            // first one marked set wins. An empty list skips the loop and yields null, as does a
            // null card.
            if (permissions.size() == 1) {
                return permissions.get(0);
            }
            for (DocPermission permission : permissions) {
                if (permission.isSet()) {
                    return permission;
                }
            }
        }
        return null;
    }


    public static String getMessageText(Message message) {

        // The content is cast to the class matching the type; every type other than TEXT and POST
        // yields an empty string.
        if (message.getType() == Message.Type.TEXT) {
            return ((TextContent) message.getMessageContent()).getText();
        } else if (message.getType() == Message.Type.POST) {
            return ((PostContent) message.getMessageContent()).getText();
        }

        return "";
    }


}
