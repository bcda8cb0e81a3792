/*
 * Carries a video setup failure for one user as the user and the error text, both printed by
 * toString for logging.
 */
package com.ss.video.rtc.engine.event.error;

public class SetupVideoErrorEvent {
    public String user;
    public String errorInfo;

    public SetupVideoErrorEvent(String user, String errorInfo) {
        this.user = user;
        this.errorInfo = errorInfo;
    }

    @Override
    public String toString() {
        return "SetupVideoErrorEvent{user='" + user + "', errorInfo='" + errorInfo + "'}";
    }
}
