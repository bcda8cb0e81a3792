/*
 * Unlike the static duration events, this is an instance, so each holder keeps its own start and
 * sent flags. Durations go out through CallDialingEvent.send.
 */
package com.ss.android.vc.statistics;

/**
 * Time from joining the channel to the first remote audio and video, each sent once until clear.
 */
public class JoinToStreamEvent {
    private long joinStartTime;
    private boolean audioSent;
    private boolean videoSent;

    public void setJoinToStreamStartTime() {
        joinStartTime = System.currentTimeMillis();
    }

    public void sendJoinToAudioStream() {
        if (joinStartTime <= 0 || audioSent) {
            return;
        }
        // The flag is set before sending, so a later remote audio callback is ignored until clear
        // resets it.
        audioSent = true;
        CallDialingEvent.send("vc_join_to_audio_stream", "duration", System.currentTimeMillis() - joinStartTime);
    }

    public void sendJoinToVideoStream() {
        if (joinStartTime <= 0 || videoSent) {
            return;
        }
        videoSent = true;
        CallDialingEvent.send("vc_join_to_video_stream", "duration", System.currentTimeMillis() - joinStartTime);
    }

    public void clear() {
        joinStartTime = 0;
        audioSent = false;
        videoSent = false;
    }
}
