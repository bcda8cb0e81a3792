/*
 * Carries whether a user's stream is muted, with the nested StreamType telling audio from video;
 * toString prints the user, the flag and the type.
 */
package com.ss.video.rtc.engine.event.stream;

public class MuteStreamEvent {
    public String user;
    public boolean isMute;
    public StreamType streamType;

    public MuteStreamEvent(String user, boolean isMute, StreamType streamType) {
        this.user = user;
        this.isMute = isMute;
        this.streamType = streamType;
    }

    @Override
    public String toString() {
        return "MuteStreamEvent{user='" + user + "', isMute=" + isMute + ", streamType=" + streamType + "}";
    }

    public enum StreamType {
        STREAM_AUDIO,
        STREAM_VIDEO
    }
}
