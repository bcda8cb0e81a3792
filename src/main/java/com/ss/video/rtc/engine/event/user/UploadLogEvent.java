/*
 * Reports whether a log upload succeeded as one flag, which toString prints.
 */
package com.ss.video.rtc.engine.event.user;

public class UploadLogEvent {
    public boolean isSuccess;

    public UploadLogEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    @Override
    public String toString() {
        return "UploadLogEvent{isSuccess=" + isSuccess + "}";
    }
}
