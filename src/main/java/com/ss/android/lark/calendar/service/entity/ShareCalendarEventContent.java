/*
 * Extends the chat Content type so a message can carry a shared calendar event with the
 * sharer-side facts the card needs: attendee count, whether the viewer has joined, whether it may
 * be shared on, and any time conflict.
 */
package com.ss.android.lark.calendar.service.entity;

import com.ss.android.lark.chat.entity.message.content.Content;

/**
 * Body of a message that shares a calendar event.
 */
public class ShareCalendarEventContent extends Content {

    private CalendarEvent calendarEvent;

    /**
     * Held separately from calendarEvent, so it can be shown without the event's attendee list.
     */
    private int attendeesCount;

    private boolean joined;

    private boolean sharable;

    /**
     * Null until set, as are calendarEvent and the other object fields; conflictTime is 0 until
     * set.
     */
    private CalendarContent.ConflictType conflictType;

    private long conflictTime;

    public CalendarEvent getCalendarEvent() {
        return calendarEvent;
    }

    public void setCalendarEvent(CalendarEvent calendarEvent) {
        this.calendarEvent = calendarEvent;
    }

    public int getAttendeesCount() {
        return attendeesCount;
    }

    public void setAttendeesCount(int attendeesCount) {
        this.attendeesCount = attendeesCount;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public boolean isSharable() {
        return sharable;
    }

    public void setSharable(boolean sharable) {
        this.sharable = sharable;
    }

    public CalendarContent.ConflictType getConflictType() {
        return conflictType;
    }

    public void setConflictType(CalendarContent.ConflictType conflictType) {
        this.conflictType = conflictType;
    }

    public long getConflictTime() {
        return conflictTime;
    }

    public void setConflictTime(long conflictTime) {
        this.conflictTime = conflictTime;
    }
}
