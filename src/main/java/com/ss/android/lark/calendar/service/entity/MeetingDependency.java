/*
 * Bundles three related objects into one serializable value, so a caller can pass them together.
 */
package com.ss.android.lark.calendar.service.entity;

import java.io.Serializable;

/**
 * What a meeting chat shows of its event: the meeting, the event and the occurrence.
 */
public class MeetingDependency implements Serializable {

    /**
     * Each of the three fields stays null until its setter is called; the getters return whatever
     * was last set, null included.
     */
    private Meeting meeting;

    private CalendarEvent calendarEvent;

    private CalendarEventInstanceTime calendarEventInstanceTime;

    public Meeting getMeeting() {
        return meeting;
    }

    public void setMeeting(Meeting meeting) {
        this.meeting = meeting;
    }

    public CalendarEvent getCalendarEvent() {
        return calendarEvent;
    }

    public void setCalendarEvent(CalendarEvent calendarEvent) {
        this.calendarEvent = calendarEvent;
    }

    public CalendarEventInstanceTime getCalendarEventInstanceTime() {
        return calendarEventInstanceTime;
    }

    public void setCalendarEventInstanceTime(CalendarEventInstanceTime calendarEventInstanceTime) {
        this.calendarEventInstanceTime = calendarEventInstanceTime;
    }
}
