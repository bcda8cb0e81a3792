/*
 * Holds one signaling message: a name, a JSON payload, the stream and user it concerns, a session,
 * a type, an optional Ack callback and a creation time. A Builder collects the values through
 * chained setters. build() then copies them into a new message and stamps time with the current
 * wall-clock milliseconds. The fields are package-private, so other code in this package reads
 * them directly.
 */
package com.ss.video.rtc.engine.signaling;

import org.json.JSONObject;

public class SignalingMessage {

    @Override
    public String toString() {
        return "SignalingMessage{" +
                "ack=" + ack +
                ", signaling='" + signaling + '\'' +
                ", message=" + message +
                ", streamId='" + streamId + '\'' +
                ", streamUser='" + streamUser + '\'' +
                ", type=" + type +
                ", session='" + session + '\'' +
                ", time=" + time +
                '}';
    }

    public interface Ack {
        /**
         * Takes a signaling name and a JSON object. A message holds at most one such callback, in
         * its ack field.
         */
        void onAck(String signaling, JSONObject message);
    }

    public static class Builder {

        Ack ack;
        String signaling;
        JSONObject message;
        String streamId;
        String streamUser;
        Type type;
        String session;

        public Builder setAck(Ack ack) {
            this.ack = ack;
            return this;
        }

        public Builder setSignaling(String signaling) {
            this.signaling = signaling;
            return this;
        }

        public Builder setMessage(JSONObject message) {
            this.message = message;
            return this;
        }

        public Builder setStreamId(String streamId) {
            this.streamId = streamId;
            return this;
        }

        public Builder setStreamUser(String streamUser) {
            this.streamUser = streamUser;
            return this;
        }

        public Builder setSession(String session) {
            this.session = session;
            return this;
        }

        /**
         * Each call makes a new message from the Builder's current values, so one Builder can
         * build several messages. The JSONObject is shared by reference, not copied.
         */
        public SignalingMessage build() {
            SignalingMessage message = new SignalingMessage();
            message.ack = ack;
            message.signaling = signaling;
            message.message = this.message;
            message.streamId = streamId;
            message.streamUser = streamUser;
            message.type = type;
            message.session = session;
            message.time = System.currentTimeMillis();
            return message;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    Ack ack;
    String signaling;
    JSONObject message;
    String streamId;
    String streamUser;
    Type type;
    String session;
    long time;

    public enum Type {
        OFFER, ANSWER, CANDIDATE
    }
}
