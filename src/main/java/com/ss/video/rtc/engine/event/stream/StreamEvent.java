/*
 * Carries one stream change reported for a user in a room and session: the stream description,
 * whether the stream is being added or removed, and whether it is a screen-share stream.
 * EngineEventHandler.onStreamRemove reads these fields.
 */
package com.ss.video.rtc.engine.event.stream;

public class StreamEvent
{
    public String user;
    public String room;
    public String session;
    public String streamInfo;
    public EvenType streamEvent;

    public boolean isScreen;

    public StreamEvent(String user, String room, String session, String streamInfo, EvenType streamEvent, boolean isScreen) {
        this.user = user;
        this.room = room;
        this.session = session;
        this.streamInfo = streamInfo;
        this.streamEvent = streamEvent;
        this.isScreen = isScreen;
    }

    @Override
    public String toString() {
        return "StreamEvent{" +
                "user='" + user + '\'' +
                ", room='" + room + '\'' +
                ", session='" + session + '\'' +
                ", streamInfo='" + streamInfo + '\'' +
                ", streamEventType=" + streamEvent +
                ", isScreen=" + isScreen +
                '}';
    }

    /**
     * EngineEventHandler.onStreamRemove makes a callback only for STREAM_REMOVE. A STREAM_ADD
     * event that reaches it is dropped.
     */
    public enum EvenType
    {
        STREAM_REMOVE,
        STREAM_ADD
    }
}
