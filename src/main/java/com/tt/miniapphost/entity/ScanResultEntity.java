package com.tt.miniapphost.entity;

/** The host's answer to a scan: whether the result was the host's to handle, and the text read. */
public class ScanResultEntity {
    private boolean shouldHandle;
    private String result;

    public boolean isShouldHandle() {
        return shouldHandle;
    }

    public void setShouldHandle(boolean shouldHandle) {
        this.shouldHandle = shouldHandle;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
