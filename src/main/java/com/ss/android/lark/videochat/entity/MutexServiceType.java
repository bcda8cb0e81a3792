/*
 * Service types with integer codes 0 to 2; getNumber gives the code and forNumber reverses it,
 * returning null for unmatched codes such as 3 or -1.
 */
package com.ss.android.lark.videochat.entity;

public enum  MutexServiceType {
    UNKNOWN(0),
    VOIP(1),
    VC(2),
    ;

    private int value = 0;
    private MutexServiceType(int value) {
        this.value = value;
    }

    public int getNumber() {
        return value;
    }

    /**
     * Use {@link #forNumber(int)} instead.
     */
    public static MutexServiceType valueOf(int value) {
        // An alias of forNumber.
        return forNumber(value);
    }

    public static MutexServiceType forNumber(int value) {
        switch (value) {
            case 0: return UNKNOWN;
            case 1: return VOIP;
            case 2: return VC;
            default: return null;
        }
    }
}
