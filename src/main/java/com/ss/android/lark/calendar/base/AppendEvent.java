package com.ss.android.lark.calendar.base;

import com.ss.android.eventbus.BaseEvent;

/**
 * Tells the calendar views that an event was saved: its start time (seconds), so the views can go
 * to it, and the calendar it went into, so that calendar is shown again.
 */
public class AppendEvent extends BaseEvent {

    private final long eventData;
    private String calendarId;

    public AppendEvent(long startTime) {
        this.eventData = startTime;
    }

    public AppendEvent withCalendarId(String calendarId) {
        this.calendarId = calendarId;
        return this;
    }

    public long getEventData() {
        return eventData;
    }

    public String getCalendarId() {
        return calendarId;
    }
}
