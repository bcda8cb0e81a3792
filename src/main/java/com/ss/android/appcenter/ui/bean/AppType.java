package com.ss.android.appcenter.ui.bean;

/**
 * The kind of an app, numbered as the server's app types (0: unknown); the report of a recent app
 * sends the number.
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
