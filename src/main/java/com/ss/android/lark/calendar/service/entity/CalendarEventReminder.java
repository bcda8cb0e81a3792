package com.ss.android.lark.calendar.service.entity;

import java.io.Serializable;

/**
 * A reminder of an event: how many minutes before it and by which method.
 */
public class CalendarEventReminder implements Serializable, Comparable<CalendarEventReminder> {

    public enum Method {
        UNKNOWN(0);

        private final int value;

        Method(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        /**
         * The constant of the given number, or null for a number none has.
         */
        public static Method forNumber(int value) {
            for (Method item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    private String calendarEventId;

    private int minutes;

    private Method method;

    public String getCalendarEventId() {
        return calendarEventId;
    }

    public void setCalendarEventId(String calendarEventId) {
        this.calendarEventId = calendarEventId;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    /** The earlier reminder (more minutes before) after the later one: by minutes, fewest first. */
    @Override
    public int compareTo(CalendarEventReminder other) {
        return Integer.compare(getMinutes(), other.getMinutes());
    }
}
