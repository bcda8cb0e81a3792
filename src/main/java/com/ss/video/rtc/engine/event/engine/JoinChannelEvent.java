/*
 * Describes a request to join a channel. A Builder collects app, room, user, session and token
 * strings, and build creates the event, stamping it with the current wall-clock time in
 * milliseconds.
 */
package com.ss.video.rtc.engine.event.engine;

public class JoinChannelEvent {

    public String appId;
    public String room;
    public String user;
    public String session;
    public String token;
    public long timestamp;

    /**
     * Private, so events come only from Builder.build; the timestamp comes from the clock at this
     * moment, not from the builder.
     */
    private JoinChannelEvent(String appId, String room, String user, String session, String token) {
        this.appId = appId;
        this.room = room;
        this.user = user;
        this.session = session;
        this.token = token;
        this.timestamp = System.currentTimeMillis();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Setters return the builder for chaining, and any value never set stays null in the built
     * event; channelName and userId fill the room and user fields.
     */
    public static class Builder {
        public String appId;
        public String room;
        public String user;
        public String session;
        public String token;

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder channelName(String room) {
            this.room = room;
            return this;
        }

        public Builder userId(String user) {
            this.user = user;
            return this;
        }

        public Builder sessionId(String session) {
            this.session = session;
            return this;
        }

        /**
         * Each call makes a new event with its own timestamp, so one builder can yield several
         * events that differ only in time.
         */
        public JoinChannelEvent build() {
            return new JoinChannelEvent(appId, room, user, session, token);
        }
    }

    /**
     * Prints the token along with the other fields.
     */
    @Override
    public String toString() {
        return "JoinChannelEvent{" +
                "appId='" + appId + '\'' +
                ", room='" + room + '\'' +
                ", user='" + user + '\'' +
                ", session='" + session + '\'' +
                ", token='" + token + '\'' +
                ", time=" + timestamp +
                '}';
    }
}
