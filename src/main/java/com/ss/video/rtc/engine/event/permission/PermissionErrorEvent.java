/*
 * Carries a permission error as a code and a message; toString prints both, with the message in
 * single quotes.
 */
package com.ss.video.rtc.engine.event.permission;

public class PermissionErrorEvent {
    public int errorCode;
    public String message;

    public PermissionErrorEvent(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "PermissionErrorEvent{errorCode=" + errorCode + ", message='" + message + "'}";
    }
}
