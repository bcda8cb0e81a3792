/*
 * Maps the numeric codes of a file's state to NORMAL or DELETED.
 */
package com.ss.android.lark.download.service;

public enum FileState {
    NORMAL(1),//正常
    DELETED(2);//已删除

    private int value;

    FileState(int value) {
        this.value = value;
    }

    public static FileState valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Only 2 yields DELETED; 1 and any other value, such as 0, fall back to NORMAL.
     */
    public static FileState forNumber(int value) {
        switch (value) {
            case 2:
                return DELETED;
            case 1:
            default:
                return NORMAL;
        }
    }

    public int getNumber() {
        return value;
    }
}
