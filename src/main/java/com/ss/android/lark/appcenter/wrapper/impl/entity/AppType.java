package com.ss.android.lark.appcenter.wrapper.impl.entity;

/**
 * The type of an app as the server numbers it (pb AppType).
 */
public enum AppType {
    UNKNOWN(0);

    private final int value;

    AppType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AppType fromValue(int value) {
        for (AppType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
