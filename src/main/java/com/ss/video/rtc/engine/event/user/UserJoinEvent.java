/*
 * Carries a user joining, with the room and the session; the constructor takes the user first,
 * then the room, then the session.
 */
package com.ss.video.rtc.engine.event.user;

public class UserJoinEvent {
    public String user;
    public String room;
    public String session;

    public UserJoinEvent(String user, String room, String session) {
        this.user = user;
        this.room = room;
        this.session = session;
    }

    @Override
    public String toString() {
        return "UserJoinEvent{user='" + user + "', room='" + room + "', session='" + session + "'}";
    }
}
