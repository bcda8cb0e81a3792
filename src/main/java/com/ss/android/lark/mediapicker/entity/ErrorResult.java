package com.ss.android.lark.mediapicker.entity;

/**
 * An error of the picker: code -1 the type differs from the selection, -2 the selection is full.
 * index is the position the pager shows after the error (the first item unless given).
 */
public class ErrorResult {

    public final int code;
    public final String msg;
    public final int index;

    public ErrorResult(int code, String msg) {
        this(code, msg, 0);
    }

    public ErrorResult(int code, String msg, int index) {
        this.code = code;
        this.msg = msg;
        this.index = index;
    }
}
