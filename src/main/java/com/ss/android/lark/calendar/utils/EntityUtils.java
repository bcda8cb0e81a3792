package com.ss.android.lark.calendar.utils;

import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.service.entity.CalendarEventInstance;

/**
 * Fills an event instance from its event (and the calendar it is in), for screens that have the
 * event but not the instance the SDK lays out.
 */
public class EntityUtils {

    /** The instance's fields the event itself gives. */
    public static void fillInstance(CalendarEventInstance instance, CalendarEvent event) {
        instance.setEventId(event.getId());
        instance.setCalendarId(event.getCalendarId());
        instance.setKey(event.getKey());
        instance.setOriginalTime(event.getOriginalTime());
        instance.setStartTime(event.getStartTime());
        instance.setStartTimezone(event.getStartTimeZone());
        instance.setEndTime(event.getEndTime());
        instance.setEndTimezone(event.getEndTimeZone());
        instance.setColor(event.getColor());
        instance.setEventColor(event.getEventColor());
        instance.setCalColor(event.getCalColor());
        instance.setEventType(event.getType());
        instance.setSummary(event.getSummary());
        instance.setIsAllDay(event.isAllDay());
        instance.setStatus(event.getStatus());
        instance.setSelfAttendeeStatus(event.getSelfAttendeeStatus());
        instance.setIsFree(event.isFree());
        instance.setEventServerId(event.getServerId());
        instance.setIsEditable(event.getIsEditable());
        instance.setCalendarLocation(event.getLocation());
        instance.setVisibility(event.getVisibility());
        instance.setDisplayType(event.getDisplayType());
        instance.setSource(event.getSource());
    }

    /** The event's fields and those the calendar gives: its colours, the user's role and subscription. */
    public static void fillInstanceWithCalendar(CalendarEventInstance instance, CalendarEvent event, Calendar calendar) {
        fillInstance(instance, event);
        instance.setCalForegroundColor(calendar.getForegroundColor());
        instance.setCalBackgroundColor(calendar.getBackgroundColor());
        instance.setCalAccessRole(calendar.getSelfAccessRole());
        instance.setIsSubscriber(calendar.isSubscriber());
    }

    /** The same, for an event of the device's own calendars. */
    public static void fillEventInstance(CalendarEventInstance instance, CalendarEvent event, Calendar calendar) {
        fillInstanceWithCalendar(instance, event, calendar);
    }
}
