package com.ss.android.lark.calendar.service.entity;

/**
 * What is being done to an event when the SDK is asked whether the attendees should be told.
 */
public enum EventOperationType {
    OP_CREATE_EVENT(1),
    OP_EDIT_EVENT(2),
    OP_DELETE_EVENT(3);

    private final int value;

    EventOperationType(int value) {
        this.value = value;
    }

    public int getNumber() {
        return value;
    }

    /**
     * The constant of the given number, or null for a number none has.
     */
    public static EventOperationType forNumber(int value) {
        for (EventOperationType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
