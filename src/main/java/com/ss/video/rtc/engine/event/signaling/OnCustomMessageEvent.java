/*
 * Wraps one custom message as a JSON object; toString prints that object's own text form.
 */
package com.ss.video.rtc.engine.event.signaling;

import org.json.JSONObject;

public class OnCustomMessageEvent {
    public JSONObject message;

    public OnCustomMessageEvent(JSONObject message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "OnCustomMessageEvent{message=" + message + "}";
    }
}
