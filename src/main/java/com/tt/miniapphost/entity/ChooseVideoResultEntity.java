package com.tt.miniapphost.entity;

/** The host's answer to a video choice: whether it was the host's to handle, and the path chosen. */
public class ChooseVideoResultEntity {
    private boolean shouldHandle;
    private String path;

    public boolean isShouldHandle() {
        return shouldHandle;
    }

    public void setShouldHandle(boolean shouldHandle) {
        this.shouldHandle = shouldHandle;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
