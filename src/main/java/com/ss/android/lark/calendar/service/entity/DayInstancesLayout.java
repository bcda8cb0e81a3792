/*
 * Binds one day number to the list of chip layouts for that day; both setters return this, so a
 * caller can write new DayInstancesLayout().setLayoutDay(d).setInstanceLayouts(list).
 */
package com.ss.android.lark.calendar.service.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The chip layouts of one day.
 */
public class DayInstancesLayout implements Serializable {

    private int layoutDay;

    private List<InstanceLayout> instanceLayouts;

    public int getLayoutDay() {
        return layoutDay;
    }

    public DayInstancesLayout setLayoutDay(int layoutDay) {
        this.layoutDay = layoutDay;
        return this;
    }

    public List<InstanceLayout> getInstanceLayouts() {
        return instanceLayouts;
    }

    /**
     * The list is kept as passed, not copied.
     */
    public DayInstancesLayout setInstanceLayouts(List<InstanceLayout> instanceLayouts) {
        this.instanceLayouts = instanceLayouts;
        return this;
    }
}
