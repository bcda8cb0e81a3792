package com.ss.android.lark.calendar.service.entity;

import java.io.Serializable;

/**
 * A calendar event.
 */
public class CalendarEvent implements Serializable {

    /**
     * Kind of event; numbers as in the SDK's messages.
     */
    public enum Type {
        MEETING(1);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        /**
         * The type of the given number, or null for a number no type has.
         */
        public static Type forNumber(int value) {
            for (Type type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }

    private String summary;

    private Type type;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * An event of type MEETING, one that has a meeting chat.
     */
    public boolean isMeeting() {
        return type == Type.MEETING;
    }
}
