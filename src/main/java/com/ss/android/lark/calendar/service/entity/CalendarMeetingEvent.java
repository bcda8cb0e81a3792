/*
 * Pairs an event with a meeting in one serializable holder; either field stays null until it is
 * set, and the setters keep the references they are given.
 */
package com.ss.android.lark.calendar.service.entity;

import java.io.Serializable;

/**
 * An event together with its meeting.
 */
public class CalendarMeetingEvent implements Serializable {

    private CalendarEvent calendarEvent;

    private Meeting meeting;

    public CalendarEvent getCalendarEvent() {
        return calendarEvent;
    }

    public void setCalendarEvent(CalendarEvent calendarEvent) {
        this.calendarEvent = calendarEvent;
    }

    public Meeting getMeeting() {
        return meeting;
    }

    public void setMeeting(Meeting meeting) {
        this.meeting = meeting;
    }
}
