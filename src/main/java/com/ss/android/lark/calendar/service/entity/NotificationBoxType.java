package com.ss.android.lark.calendar.service.entity;

/**
 * Whether saving or deleting an event asks the user first if the attendees should be notified
 * (NOTIFICATION_BOX) or goes ahead at once (NO_NOTIFICATION_BOX).
 */
public enum NotificationBoxType {
    NO_NOTIFICATION_BOX(0),
    NOTIFICATION_BOX(1);

    private final int value;

    NotificationBoxType(int value) {
        this.value = value;
    }

    public int getNumber() {
        return value;
    }

    /**
     * The constant of the given number, or null for a number none has.
     */
    public static NotificationBoxType forNumber(int value) {
        for (NotificationBoxType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
