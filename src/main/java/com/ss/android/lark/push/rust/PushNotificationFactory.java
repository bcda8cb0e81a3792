/*
 * Maps a push type code to the shared handler for that kind of notification by calling each
 * handler class's getInstance. An unknown code is logged and falls back to the message handler
 * instead of producing null.
 */
package com.ss.android.lark.push.rust;

import com.ss.android.lark.push.rust.PushNotification.PushType;
import com.ss.android.lark.push.rust.calendar.CalendarRemindNotification;
import com.ss.android.lark.push.rust.chatapplication.ChatApplicationNotification;
import com.ss.android.lark.push.rust.common.IBaseNotification;
import com.ss.android.lark.push.rust.docfeed.DocFeedNotification;
import com.ss.android.lark.push.rust.failed.FailedNotification;
import com.ss.android.lark.push.rust.message.MessageNotification;
import com.ss.android.lark.push.rust.reaction.ReactionNotification;
import com.ss.android.lark.push.rust.urgent.UrgentNotification;
import com.ss.android.lark.push.rust.urgentack.UrgentAckNotification;
import com.ss.lark.signinsdk.base.Log;

public class PushNotificationFactory {
    /**
     * For example, create(10002) yields FailedNotification, while create(7) logs the error and
     * yields MessageNotification.
     */
    public static IBaseNotification create(final int pushType) {
        switch (pushType) {
            case PushType.MESSAGE:
                return MessageNotification.getInstance();
            case PushType.DOCFEED:
                return DocFeedNotification.getInstance();
            case PushType.URGENT:
                return UrgentNotification.getInstance();
            case PushType.REACTION:
                return ReactionNotification.getInstance();
            case PushType.URGENT_ACK:
                return UrgentAckNotification.getInstance();
            case PushType.CHAT_APPLICATION:
                return ChatApplicationNotification.getInstance();
            case PushType.CALENDAR_REMINDER:
                return CalendarRemindNotification.getInstance();
            case PushType.FAILED:
                return FailedNotification.getInstance();
            // Breaking out instead of returning sends every unmatched code through the shared
            // logging and fallback below.
            default:break;
        }
        Log.e("PushNotificationFactory", "no push type found!");
        return MessageNotification.getInstance();
    }
}
