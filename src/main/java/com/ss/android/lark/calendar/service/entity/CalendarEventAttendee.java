package com.ss.android.lark.calendar.service.entity;

import java.io.Serializable;

/**
 * An attendee of a calendar event.
 */
public class CalendarEventAttendee implements Serializable {

    /**
     * Reply of an attendee; numbers as in the SDK's messages.
     */
    public enum Status {
        DECLINE(1),
        REMOVED(2),
        ACCEPT(3),
        TENTATIVE(4),
        NEEDS_ACTION(5);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        /**
         * The status of the given number, or null for a number no status has.
         */
        public static Status forNumber(int value) {
            for (Status status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return null;
        }
    }
}
