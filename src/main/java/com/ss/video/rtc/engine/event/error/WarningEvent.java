/*
 * Carries a warning code with its message as one event; toString prints both, with the message in
 * single quotes.
 */
package com.ss.video.rtc.engine.event.error;

public class WarningEvent {
    public int warningCode;
    public String message;

    public WarningEvent(int warningCode, String message) {
        this.warningCode = warningCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "WarningEvent{warningCode=" + warningCode + ", message='" + message + "'}";
    }
}
