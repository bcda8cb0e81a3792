/*
 * Carries the room and the session of an interrupted connection; toString prints both quoted, for
 * logging.
 */
package com.ss.video.rtc.engine.event.socket;

public class ConnectInterruptEvent {
    public String room;
    public String session;

    public ConnectInterruptEvent(String room, String session) {
        this.room = room;
        this.session = session;
    }

    @Override
    public String toString() {
        return "ConnectInterruptEvent{room='" + room + "', session='" + session + "'}";
    }
}
