package com.ss.android.lark.calendar.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.calendar.calendarView.entity.EventChipViewData;
import com.ss.android.lark.calendar.service.entity.OverallReminderData;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;

/**
 * Opens the event detail (route "/calendar/detail") with what its model for the way in reads from
 * the intent.
 */
public class EventDetailActivityHelper {
    /** The detail's way in ("enterDetailSource"): an event by its calendar id, key and original time. */
    private static final int SOURCE_TRIPLES = 1;
    /** An event shared in a chat. */
    private static final int SOURCE_SHARE = 5;
    /** From a reminder of the event. */
    private static final int SOURCE_REMINDER = 4;
    /** From the calendar views (the chip of an occurrence). */
    private static final int SOURCE_CALENDAR_VIEW = 6;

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

    /** The detail of the occurrence a calendar view's chip shows. */
    public static Intent buildEventDetailIntent(Context context, EventChipViewData data) {
        return EasyRouter.build("/calendar/detail")
                .withParam("enterDetailSource", SOURCE_CALENDAR_VIEW)
                .withParam("calendarInstance", data.getInstance())
                .withParam("calendar_id", data.getCalendarId())
                .withParam("key", data.getKey())
                .withParam("origin_time", data.getOriginalTime())
                .getIntent(context);
    }

    public static void openEventDetail(Context context, EventChipViewData data) {
        Intent intent = buildEventDetailIntent(context, data);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The detail of the event a reminder is about, at the reminded occurrence. */
    public static void startEventDetail(Activity activity, OverallReminderData data) {
        EasyRouter.build("/calendar/detail")
                .withParam("enterDetailSource", SOURCE_REMINDER)
                .withParam("calendar_id", data.getCalendarId())
                .withParam("key", data.getKey())
                .withParam("origin_time", data.getOriginalTime())
                .withParam("calendar_event_start_time", data.getStartTime())
                .withParam("calendar_event_end_time", data.getEndTime())
                .open(activity);
    }

    /** The detail of an event by its calendar id, key and original time (the editor's saved event). */
    public static void startEventDetail(Activity activity, CalendarEvent event) {
        EasyRouter.build("/calendar/detail")
                .withParam("enterDetailSource", SOURCE_TRIPLES)
                .withParam("calendar_id", event.getCalendarId())
                .withParam("key", event.getKey())
                .withParam("origin_time", event.getOriginalTime())
                .open(activity);
    }
}
