/*
 * Carries the room and the session of a lost connection; toString prints both quoted, for logging.
 */
package com.ss.video.rtc.engine.event.socket;

public class ConnectLostEvent {
    public String room;
    public String session;

    public ConnectLostEvent(String room, String session) {
        this.room = room;
        this.session = session;
    }

    @Override
    public String toString() {
        return "ConnectLostEvent{room='" + room + "', session='" + session + "'}";
    }
}
