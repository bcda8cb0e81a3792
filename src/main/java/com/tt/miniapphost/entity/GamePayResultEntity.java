package com.tt.miniapphost.entity;

/** The host's answer to a game payment: whether it was the host's to handle, its code (0 paid) and message. */
public class GamePayResultEntity {
    private boolean shouldHandle;
    private int code = -1;
    private String message;

    public boolean isShouldHandle() {
        return shouldHandle;
    }

    public void setShouldHandle(boolean shouldHandle) {
        this.shouldHandle = shouldHandle;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
