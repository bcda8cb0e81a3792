/*
 * Maps the three urgent delivery channels to the numbers 1, 2 and 3, and back.
 */
package com.ss.android.lark.ding.service;

public enum UrgentType {
    APP(1),
    SMS(2),
    PHONE(3),
    ;
    private int value;
    UrgentType(int value) {
        this.value = value;
    }

    public int getNumber() {
        return value;
    }

    /**
     * Any other number, such as 0 or 4, falls back to APP instead of failing.
     */
    public static UrgentType forNumber(int value) {
        switch (value) {
            case 1:
                return APP;
            case 2:
                return SMS;
            case 3:
                return PHONE;
        }
        return APP;
    }
}
