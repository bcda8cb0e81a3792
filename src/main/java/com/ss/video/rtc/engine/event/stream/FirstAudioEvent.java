/*
 * Carries a user's first audio with an elapsed count, and StreamType marks it as local or remote;
 * toString prints all three fields.
 */
package com.ss.video.rtc.engine.event.stream;

public class FirstAudioEvent {
    public String user;
    public int elapsed;
    public StreamType streamType;

    public FirstAudioEvent(String user, int elapsed, StreamType streamType) {
        this.user = user;
        this.elapsed = elapsed;
        this.streamType = streamType;
    }

    @Override
    public String toString() {
        return "FirstAudioEvent{user='" + user + "', elapsed=" + elapsed + ", streamType=" + streamType + "}";
    }

    public enum StreamType {
        STREAM_LOCAL,
        STREAM_REMOTE
    }
}
