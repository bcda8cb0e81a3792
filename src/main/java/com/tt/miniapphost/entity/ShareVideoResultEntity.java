package com.tt.miniapphost.entity;

/** The host's answer to a video share: whether it was the host's to handle, and whether it was shared. */
public class ShareVideoResultEntity {
    private boolean shouldHandle;
    private boolean shareVideoResult;

    public boolean isShouldHandle() {
        return shouldHandle;
    }

    public void setShouldHandle(boolean shouldHandle) {
        this.shouldHandle = shouldHandle;
    }

    public boolean getShareVideoResult() {
        return shareVideoResult;
    }

    public void setShareVideoResult(boolean shareVideoResult) {
        this.shareVideoResult = shareVideoResult;
    }
}
