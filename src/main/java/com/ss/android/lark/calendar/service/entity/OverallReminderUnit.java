package com.ss.android.lark.calendar.service.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Identifies one reminder of one occurrence of an event: calendar, event key, occurrence and minutes before.
 */
public class OverallReminderUnit implements Serializable {

    private String calendarId;

    private String key;

    private long originalTime;

    private long startTime;

    private int minutes;

    /** The key of the reminded event. */

    public String getEventKey() { return key; }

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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    /** The same reminder: of the same occurrence (calendar, event key, original time). */
    public boolean matches(OverallReminderUnit other) {
        return other != null && TextUtils.equals(calendarId, other.calendarId) && TextUtils.equals(key, other.key)
                && originalTime == other.originalTime;
    }
}
