package com.ss.android.lark.appcenter.wrapper.impl.entity;

/**
 * The module type of an app category as the server numbers it (AppCategoryUnit.AppCategory.ModuleType).
 */
public enum ModuleType {
    UNKNOWN(0),
    CATEGORY(1),
    MOMENT(2),
    BANNER(3),
    DUTY(4),
    RECENT(5),
    APPLIST(6);

    private final int value;

    ModuleType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ModuleType fromValue(int value) {
        for (ModuleType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
