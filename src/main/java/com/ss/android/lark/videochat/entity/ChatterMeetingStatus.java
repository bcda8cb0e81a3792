/*
 * Meeting states of a chatter with fixed integer codes 0 to 3; forNumber maps a code back to its
 * constant and returns null for any other code, such as 7.
 */
package com.ss.android.lark.videochat.entity;

public enum  ChatterMeetingStatus {
    UNKNOWN(0),
    IDLE(1),
    BUSY(2),
    INMEETING(3),
    ;

    private int value = 0;
    private ChatterMeetingStatus(int value) {
        this.value = value;
    }

    public int getNumber() {
        return value;
    }

    /**
     * Use {@link #forNumber(int)} instead.
     */
    public static ChatterMeetingStatus valueOf(int value) {
        // Same result as forNumber, including null for unknown codes.
        return forNumber(value);
    }

    public static ChatterMeetingStatus forNumber(int value) {
        switch (value) {
            case 0: return UNKNOWN;
            case 1: return IDLE;
            case 2: return BUSY;
            case 3: return INMEETING;
            default: return null;
        }
    }
}
