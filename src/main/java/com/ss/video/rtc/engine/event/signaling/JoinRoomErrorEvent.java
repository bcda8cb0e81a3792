/*
 * Carries a join-room failure: code, message, room, session, token, a JSON payload and a type.
 * Events are made through Builder, whose chained setters fill package-private fields that build
 * then copies onto a new event.
 */
package com.ss.video.rtc.engine.event.signaling;

import org.json.JSONObject;

public class JoinRoomErrorEvent {

    public int errorCode;
    public String message;
    public String room;
    public String session;
    public String token;
    public JSONObject extraData;
    public int errorType;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unset ints stay 0 and unset references stay null in the built event; errorMessage and roomId
     * fill the message and room fields.
     */
    public static class Builder {
        int errorCode;
        String message;
        String room;
        String session;
        String token;
        JSONObject extraData;
        int errorType;

        public Builder errorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder errorMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder roomId(String room) {
            this.room = room;
            return this;
        }

        public Builder sessionId(String session) {
            this.session = session;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder extraData(JSONObject extraData) {
            this.extraData = extraData;
            return this;
        }

        public Builder errorType(int errorType) {
            this.errorType = errorType;
            return this;
        }

        /**
         * Copies all seven fields, but the extraData JSONObject is shared by reference. Every
         * event built from one builder points at the same object, and so does the builder itself,
         * so a change to it shows in each of them.
         */
        public JoinRoomErrorEvent build() {
            JoinRoomErrorEvent event = new JoinRoomErrorEvent();
            event.errorCode = this.errorCode;
            event.message = this.message;
            event.room = this.room;
            event.session = this.session;
            event.extraData = this.extraData;
            event.token = this.token;
            event.errorType = this.errorType;
            return event;
        }
    }

    /**
     * Prints only code, message, room and session; token, extraData and errorType are left out.
     */
    @Override
    public String toString() {
        return "JoinRoomErrorEvent{" +
                "error=" + errorCode +
                ", message='" + message + '\'' +
                ", room='" + room + '\'' +
                ", session='" + session + '\'' +
                '}';
    }
}
