/*
 * Holds a building's data as a serializable bean: plain getters and setters over an id, a name, a
 * description, an int weight and a list of CalendarResource items, with no checks or defaults, so
 * every field stays null or zero until it is set.
 */
package com.ss.android.lark.calendar.service.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A building and its meeting rooms.
 */
public class CalendarBuilding implements Serializable {

    private String id;

    private String name;

    private String description;

    /**
     * A plain int with no range check; nothing in this class sorts or compares by it.
     */
    private int weight;

    /**
     * Setter and getter pass the same list reference, so changes made through either reach this
     * object; null until set.
     */
    private List<CalendarResource> calendarResources;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public List<CalendarResource> getCalendarResources() {
        return calendarResources;
    }

    public void setCalendarResources(List<CalendarResource> calendarResources) {
        this.calendarResources = calendarResources;
    }
}
