/*
 * Carries whether a user's local stream is enabled, with the nested StreamType telling audio from
 * video; toString prints the user, the flag and the type.
 */
package com.ss.video.rtc.engine.event.stream;

public class EnableLocalStreamEvent {
    public String user;
    public boolean isEnabled;
    public StreamType streamType;

    public EnableLocalStreamEvent(String user, boolean isEnabled, StreamType streamType) {
        this.user = user;
        this.isEnabled = isEnabled;
        this.streamType = streamType;
    }

    @Override
    public String toString() {
        return "EnableLocalStreamEvent{user='" + user + "', isEnabled=" + isEnabled + ", streamType=" + streamType + "}";
    }

    public enum StreamType {
        STREAM_AUDIO,
        STREAM_VIDEO
    }
}
