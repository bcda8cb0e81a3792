package com.ss.android.lark.calendar.service;

import java.io.Serializable;

/**
 * Ties an occurrence of an event, by event key and original time, to its meeting.
 */
public class MeetingEventRefF implements Serializable {

    private String key;

    private String meetingId;

    private long originalTime;

    /** The key of the event the meeting belongs to. */

    public String getEventKey() { return key; }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public long getOriginalTime() {
        return originalTime;
    }

    public void setOriginalTime(long originalTime) {
        this.originalTime = originalTime;
    }
}
