/*
 * Measures how long after a caller-set start time the first audio frame arrives, and reports that
 * delay once through the callback with the stored user id. Frames arriving while disabled are
 * ignored, and so are all frames after the first. The start time should be set before frames flow.
 */
package com.ss.video.rtc.engine.client;

import org.webrtc.AudioFrame;
import org.webrtc.AudioSink;

public class AudioObserver implements AudioSink {
    private AudioObserverEventCallback eventCallback;
    private boolean enabled = true;
    private boolean awaitingFirstFrame = true;
    private String userId = null;
    private long startTime = -1;
    private long firstFrameDelay = -1;

    public interface AudioObserverEventCallback {
        void onFirstFrame(String userId, long elapse);
    }

    public AudioObserver(AudioObserverEventCallback callback) {
        this.eventCallback = callback;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onFrame(AudioFrame frame) {
        // awaitingFirstFrame is never set back to true, so the callback fires at most once per
        // observer. For example, a start time of 1000 ms and a first frame at 1250 ms report an
        // elapse of 250.
        if (enabled && awaitingFirstFrame) {
            firstFrameDelay = System.currentTimeMillis() - startTime;
            eventCallback.onFirstFrame(userId, firstFrameDelay);
            awaitingFirstFrame = false;
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
