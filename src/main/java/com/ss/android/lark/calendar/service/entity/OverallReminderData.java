/*
 * Carries what one reminder shows and which occurrence it belongs to. calendarId, key and
 * originalTime together name the occurrence, the same three fields OverallReminderUnit.matches
 * compares, while startTime, endTime, title, location and meetingRooms are only shown. Every field
 * is set and read through plain accessors, with no checks.
 */
package com.ss.android.lark.calendar.service.entity;

import java.io.Serializable;
import java.util.List;

/**
 * What a reminder of an event shows: title, time, place and rooms, and the occurrence it belongs to.
 */
public class OverallReminderData implements Serializable {

    /**
     * Read and written only through getArriveTime and setArriveTime at the end of the class;
     * unset, it is 0.
     */
    private long arriveTime;

    private String title;

    private String eventId;

    private long startTime;

    private String location;

    /**
     * The setter stores the list it is given, so later changes to that list show through
     * getMeetingRooms; it is null until set.
     */
    private List<String> meetingRooms;

    private long endTime;

    private String calendarId;

    private String key;

    /**
     * With calendarId and key, this tells one occurrence of a recurring event from the others, so
     * two reminders of the same event on different days differ here.
     */
    private long originalTime;

    private boolean allDay;

    /**
     * Unset, this is 0, which cannot be told apart from a value of 0 that was set.
     */
    private int minutes;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<String> getMeetingRooms() {
        return meetingRooms;
    }

    public void setMeetingRooms(List<String> meetingRooms) {
        this.meetingRooms = meetingRooms;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getOriginalTime() {
        return originalTime;
    }

    public void setOriginalTime(long originalTime) {
        this.originalTime = originalTime;
    }

    /**
     * The accessors for allDay are named getIsAllDay and setIsAllDay, not isAllDay, so code that
     * looks for the usual boolean getter name will not find them.
     */
    public boolean getIsAllDay() {
        return allDay;
    }

    public void setIsAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    /** When the reminder arrived on this device (elapsedRealtime), for how long it has been shown. */
    public long getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(long arriveTime) {
        this.arriveTime = arriveTime;
    }
}
