/*
 * Carries the span of one occurrence, keyed by id, in two forms: day indexes with minute-of-day
 * offsets, and start and end times as longs. Setters return this, so a metric is built in one
 * chain of calls.
 */
package com.ss.android.lark.calendar.service.entity;

import java.io.Serializable;

/**
 * Days and minutes an occurrence covers, sent out to lay a day out.
 */
public class InstanceSlotMetric implements Serializable {

    private String id;

    /**
     * Setters store values as given: nothing keeps startDay at or below endDay, or the day and
     * minute fields in step with startTime and endTime.
     */
    private int startDay;

    private int endDay;

    private int startMinute;

    private int endMinute;

    private long startTime;

    private long endTime;

    public String getId() {
        return id;
    }

    public InstanceSlotMetric setId(String id) {
        this.id = id;
        return this;
    }

    public int getStartDay() {
        return startDay;
    }

    public InstanceSlotMetric setStartDay(int startDay) {
        this.startDay = startDay;
        return this;
    }

    public int getEndDay() {
        return endDay;
    }

    public InstanceSlotMetric setEndDay(int endDay) {
        this.endDay = endDay;
        return this;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public InstanceSlotMetric setStartMinute(int startMinute) {
        this.startMinute = startMinute;
        return this;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public InstanceSlotMetric setEndMinute(int endMinute) {
        this.endMinute = endMinute;
        return this;
    }

    public long getStartTime() {
        return startTime;
    }

    public InstanceSlotMetric setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public long getEndTime() {
        return endTime;
    }

    public InstanceSlotMetric setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }
}
