package com.ss.video.rtc.engine.event.engine;

/**
 * Posted when the local user leaves a channel: the channel, the user and the session that ends.
 */
public class LeaveChannelEvent {
    public String room;
    public String user;
    public String session;

    public LeaveChannelEvent(String room, String user, String session) {
        this.room = room;
        this.user = user;
        this.session = session;
    }

    @Override
    public String toString() {
        return "LeaveChannelEvent{room='" + room + "', user='" + user + "', session='" + session + "'}";
    }
}
