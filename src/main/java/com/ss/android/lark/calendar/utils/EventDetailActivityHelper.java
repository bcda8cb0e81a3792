package com.ss.android.lark.calendar.utils;

import android.app.Activity;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;

/**
 * Opens the event detail (route "/calendar/detail") with what its model for the way in reads from
 * the intent.
 */
public class EventDetailActivityHelper {
    /** The detail's way in ("enterDetailSource"): an event shared in a chat. */
    private static final int SOURCE_SHARE = 5;

    private EventDetailActivityHelper() {
    }

    /** The detail of an event shared in a chat, by the message that shares it. */
    public static void startEventDetail(Activity activity, CalendarEvent shareEvent, String messageId) {
        EasyRouter.build("/calendar/detail")
                .withParam("enterDetailSource", SOURCE_SHARE)
                .withParam("calendar_id", shareEvent.getCalendarId())
                .withParam("key", shareEvent.getKey())
                .withParam("origin_time", shareEvent.getOriginalTime())
                .withParam("message_id", messageId)
                .open(activity);
    }
}
