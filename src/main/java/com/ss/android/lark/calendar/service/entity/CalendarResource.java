/*
 * Describes a bookable resource as a mutable, serializable bean that also holds its building,
 * floor, capacity, weight and tenant. The nested Type and Status enums map fixed numbers to
 * constants through getNumber and forNumber. Each enum has a single constant, so forNumber returns
 * null for every number except that constant's.
 */
package com.ss.android.lark.calendar.service.entity;

import java.io.Serializable;

/**
 * A bookable resource, such as a meeting room.
 */
public class CalendarResource implements Serializable {

    /**
     * Only UNKNOWN exists, at 0, so forNumber(0) returns UNKNOWN and any other number returns
     * null.
     */
    public enum Type {
        UNKNOWN(0);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        /**
         * The constant of the given number, or null for a number none has.
         */
        public static Type forNumber(int value) {
            // Walks values() in order, and with one constant this is a single comparison.
            for (Type item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Only FREE exists, at 1, so forNumber(0) returns null, as does any number other than 1.
     */
    public enum Status {
        FREE(1);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        /**
         * The constant of the given number, or null for a number none has.
         */
        public static Status forNumber(int value) {
            for (Status item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            // A null here means a number without a constant, and callers must handle it.
            return null;
        }
    }

    private String id;

    private String calendarId;

    private String name;

    private Type type;

    private Status status;

    private String buildingId;

    private String description;

    /**
     * Capacity and weight start at 0 and are stored as given, negatives included, with no range
     * checked here.
     */
    private int capacity;

    private String floorName;

    private int weight;

    private String tenantId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
