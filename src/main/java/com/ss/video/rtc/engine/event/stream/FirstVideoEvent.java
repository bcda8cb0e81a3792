/*
 * Carries a user's first video: the session, the width and height, an elapsed count, and whether
 * it is local, remote or screen video. toString prints every field.
 */
package com.ss.video.rtc.engine.event.stream;

public class FirstVideoEvent {
    public String user;
    public String session;
    public int width;
    public int height;
    public int elapsed;
    public StreamType streamType;

    public FirstVideoEvent(String user, String session, int width, int height, int elapsed, StreamType streamType) {
        this.user = user;
        this.session = session;
        this.width = width;
        this.height = height;
        this.elapsed = elapsed;
        this.streamType = streamType;
    }

    @Override
    public String toString() {
        return "FirstVideoEvent{user='" + user + "', session='" + session + "', width=" + width
                + ", height=" + height + ", elapsed=" + elapsed + ", streamType=" + streamType + "}";
    }

    /**
     * Unlike the first audio event's type, this one adds STREAM_SCREEN.
     */
    public enum StreamType {
        STREAM_LOCAL,
        STREAM_REMOTE,
        STREAM_SCREEN
    }
}
