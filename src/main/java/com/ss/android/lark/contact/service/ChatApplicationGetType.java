/*
 * Maps the two directions, BEFORE and AFTER, to the wire numbers 1 and 2, with a lookup in each
 * direction.
 */
package com.ss.android.lark.contact.service;

public enum ChatApplicationGetType {

    BEFORE(1), AFTER(2);

    private int value;

    ChatApplicationGetType(int value) {
        this.value = value;
    }

    public static ChatApplicationGetType valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Any number other than 1 or 2, including 0, returns null instead of throwing, so callers must
     * check the result.
     */
    public static ChatApplicationGetType forNumber(int value) {
        switch (value) {
            case 1:
                return BEFORE;
            case 2:
                return AFTER;
            default:
                return null;

        }
    }

    public int getNumber() {
        return value;
    }

}
