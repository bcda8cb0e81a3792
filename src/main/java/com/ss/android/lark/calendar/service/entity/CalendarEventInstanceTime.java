/*
 * Pairs the start and end time of one occurrence in a mutable, serializable holder; both start at
 * zero, and the setters don't check their order.
 */
package com.ss.android.lark.calendar.service.entity;

import java.io.Serializable;

/**
 * Start and end of one occurrence of an event.
 */
public class CalendarEventInstanceTime implements Serializable {

    private long startTime;

    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
