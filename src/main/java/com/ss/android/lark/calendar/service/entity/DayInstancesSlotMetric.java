/*
 * Binds one day number to the slot metrics of that day's occurrences; both setters return this, so
 * calls chain, as in new DayInstancesSlotMetric().setLayoutDay(d).setInstanceSlotMetrics(list).
 */
package com.ss.android.lark.calendar.service.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The occurrences of one day, sent out to lay it out.
 */
public class DayInstancesSlotMetric implements Serializable {

    private int layoutDay;

    private List<InstanceSlotMetric> instanceSlotMetrics;

    public int getLayoutDay() {
        return layoutDay;
    }

    public DayInstancesSlotMetric setLayoutDay(int layoutDay) {
        this.layoutDay = layoutDay;
        return this;
    }

    public List<InstanceSlotMetric> getInstanceSlotMetrics() {
        return instanceSlotMetrics;
    }

    /**
     * Keeps the caller's list instead of a copy, so later edits to that list change this object's
     * content.
     */
    public DayInstancesSlotMetric setInstanceSlotMetrics(List<InstanceSlotMetric> instanceSlotMetrics) {
        this.instanceSlotMetrics = instanceSlotMetrics;
        return this;
    }
}
