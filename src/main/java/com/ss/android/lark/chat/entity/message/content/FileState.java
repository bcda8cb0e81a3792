package com.ss.android.lark.chat.entity.message.content;

/**
 * Where a file or media message stands in its upload or download.
 */
public enum FileState {
    NORMAL(0),
    DOWNLOAD(1),
    DOWNLOADING(2),
    DONE(3),
    UPLOADING(4),
    COMPRESSING(5),
    PAUSE(6),
    UPLOAD_CANCEL(7);

    private final int value;

    FileState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getNumber() {
        return value;
    }

    /**
     * Unknown numbers give NORMAL.
     */
    public static FileState forNumber(int value) {
        for (FileState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return NORMAL;
    }
}
