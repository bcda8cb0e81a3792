/*
 * Classifies messages into display styles, mostly by inspecting system content. VoIP, telephone
 * and video-conference system messages are told apart from plain system messages and ordinary
 * messages. The style then decides which id counts as the sender, and the call and chatter helpers
 * build on the same classification.
 */
package com.ss.android.lark.chat.utils;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.SystemContent;

import java.util.Map;

/**
 * 消息风格判定.
 */
public class MessageStyleChecker {
    /**
     * Each style carries an int value; UNKNOWN is returned only for a null message.
     */
    public enum MessageStyle {
        UNKNOWN(-1), NORMAL_MESSAGE(0), NORMAL_SYSTEM_MESSAGE(1), TELEPHONE_SYSYTEM_MESSAGE(2), VOIP_SYSTEM_MESSAGE(3), VIDEO_CONFERENCE_MESSAGE(4);
        private int value;

        MessageStyle(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Returns the string 1 for a null message or a plain system message. Call styles read the
     * caller, meeting or VoIP initiator id from the system content, and ordinary messages use
     * their from id.
     */
    public static String getSenderId(Message message) {
        if (message == null) {
            return "1";
        }
        MessageStyle style = MessageStyleChecker.getMessageStyle(message);
        if (style == MessageStyle.TELEPHONE_SYSYTEM_MESSAGE) {//盲转电话的发起人
            return ((SystemContent) message.getMessageContent()).getContents().get("caller_id");
        } else if (style == MessageStyle.VIDEO_CONFERENCE_MESSAGE) {
            return ((SystemContent) message.getMessageContent()).getVcFromId();
        } else if (style == MessageStyle.VOIP_SYSTEM_MESSAGE) {
            return ((SystemContent) message.getMessageContent()).getVoIPFromId();
        } else if (style == MessageStyle.NORMAL_MESSAGE) {
            return message.getFromId();
        }
        return "1";
    }


    /**
     * Order matters: a VoIP system message wins even if it also passes the telephone test, and
     * telephone is checked before video conference. Any non-system type is NORMAL_MESSAGE.
     */
    public static MessageStyle getMessageStyle(Message message) {
        if (message == null) {
            return MessageStyle.UNKNOWN;
        }
        if (isSystemMessage(message)) {
            SystemContent systemContent = (SystemContent) message.getMessageContent();
            if (systemContent.isVoIPSystemMessage()) {
                return MessageStyle.VOIP_SYSTEM_MESSAGE;
            } else if (isTelephoneSystemMessage(message)) {
                return MessageStyle.TELEPHONE_SYSYTEM_MESSAGE;
            } else if (systemContent.isVCSystemMessage()) {
                return MessageStyle.VIDEO_CONFERENCE_MESSAGE;
            }
            return MessageStyle.NORMAL_SYSTEM_MESSAGE;
        } else {
            return MessageStyle.NORMAL_MESSAGE;
        }
    }


    /**
     * Needs both caller_id and callee_id in the content map plus the USER_CHECK_OTHERS_TELEPHONE
     * type; a message missing either id is not a telephone message.
     */
    public static boolean isTelephoneSystemMessage(Message message) {
        if (message == null) {
            return false;
        }
        if (isSystemMessage(message)) {
            SystemContent systemContent = (SystemContent) message.getMessageContent();
            Map<String, String> contents = systemContent.getContents();
            String callerId = contents.get("caller_id");
            String calleeId = contents.get("callee_id");
            return systemContent != null
                    && callerId != null
                    && calleeId != null
                    && systemContent.getType() ==
                    SystemContent.SystemMessageType.USER_CHECK_OTHERS_TELEPHONE;
        }

        return false;
    }


    public static boolean isSystemMessage(Message message) {
        return message != null
                && message.getType() == Message.Type.SYSTEM;
    }

    /**
     * A call's system message: a voice call, a phone call or a video meeting.
     */
    public static boolean isCallSystemMessage(Message message) {
        // A null message maps to UNKNOWN and so returns false.
        MessageStyle style = getMessageStyle(message);
        return style == MessageStyle.VOIP_SYSTEM_MESSAGE
                || style == MessageStyle.TELEPHONE_SYSYTEM_MESSAGE
                || style == MessageStyle.VIDEO_CONFERENCE_MESSAGE;
    }

    /**
     * A system message about chatters (not a call's) that names them in its chatter extra, as
     * "someone joined the group" does.
     */
    public static boolean isChatterSystemMessage(Message message) {
        // The instanceof test guards the cast before the chatter extra is read; a null message
        // fails at the style check.
        return getMessageStyle(message) == MessageStyle.NORMAL_SYSTEM_MESSAGE
                && message.getMessageContent() instanceof SystemContent
                && ((SystemContent) message.getMessageContent()).getChatterExtra() != null;
    }
}
