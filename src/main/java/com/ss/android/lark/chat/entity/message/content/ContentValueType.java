/*
 * Maps the kind of a template value (unknown, user or url) to a fixed number and back.
 */
package com.ss.android.lark.chat.entity.message.content;

public enum ContentValueType {
    UNKNOWN(0),
    USER(1),
    URL(2);

    private final int value;

    ContentValueType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown numbers give UNKNOWN.
     */
    public static ContentValueType fromValue(int value) {
        // Linear scan; for example, 2 gives URL, while 0 or 5 give UNKNOWN.
        for (ContentValueType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
