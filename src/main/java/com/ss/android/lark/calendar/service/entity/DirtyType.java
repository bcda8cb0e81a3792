package com.ss.android.lark.calendar.service.entity;

/**
 * Whether a calendar or event has changes not yet synced; numbers as in the SDK's messages.
 */
public enum DirtyType {
    UNKNOWN(0);

    private final int value;

    DirtyType(int value) {
        this.value = value;
    }

    public int getNumber() {
        return value;
    }

    /**
     * The constant of the given number, or null for a number none has.
     */
    public static DirtyType forNumber(int value) {
        for (DirtyType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
