package com.ss.android.lark.chat.entity.message.content;

import com.ss.android.lark.module.R;

/**
 * Where a file or media message stands in its upload or download.
 */
public enum FileState {
    NORMAL(0, R.string.Lark_Legacy_FileDownload),
    DOWNLOAD(1, R.string.Lark_Legacy_FileDownload),
    DOWNLOADING(2, R.string.Lark_Legacy_FileDownloading),
    DONE(3, R.string.Lark_Legacy_FileOpen),
    UPLOADING(4, R.string.Lark_Legacy_Uploading),
    COMPRESSING(5, R.string.Lark_Legacy_Uploading),
    PAUSE(6, R.string.Lark_Legacy_FileDownload),
    UPLOAD_CANCEL(7, R.string.Lark_Legacy_Cancel);

    private final int value;
    private final int label;

    FileState(int value, int label) {
        this.value = value;
        this.label = label;
    }

    /**
     * The state's label (a string resource) as the file cards show it on their state button.
     */
    public int getValue() {
        return label;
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
