/*
 * Carries an error code with its message as one event; toString prints both, with the message in
 * single quotes.
 */
package com.ss.video.rtc.engine.event.error;

public class ErrorEvent {
    public int errorCode;
    public String message;

    public ErrorEvent(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ErrorEvent{errorCode=" + errorCode + ", message='" + message + "'}";
    }
}
