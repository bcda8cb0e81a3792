/*
 * Mutable serializable holder for a chat's topic and for whether its microphone and camera are
 * muted, with a fixed-format toString.
 */
package com.ss.android.vc.entity;

import java.io.Serializable;

public class VideoChatSettings implements Serializable {

    private static final long serialVersionUID = 1L;

    //会话主题
    private String topic;
    /**
     * Both mute flags default to false, so a newly constructed settings object reports the
     * microphone and camera as not muted.
     */
    private boolean isMicrophoneMuted;
    private boolean isCameraMuted;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public boolean isMicrophoneMuted() {
        return isMicrophoneMuted;
    }

    public void setMicrophoneMuted(boolean microphoneMuted) {
        isMicrophoneMuted = microphoneMuted;
    }

    public boolean isCameraMuted() {
        return isCameraMuted;
    }

    public void setCameraMuted(boolean cameraMuted) {
        isCameraMuted = cameraMuted;
    }

    @Override
    public String toString() {
        // A null topic prints as "null" through string concatenation rather than throwing.
        return "{" +
                "topic = " + topic +
                ", isMicrophoneMuted = " + isMicrophoneMuted +
                ", isCameraMuted = " + isCameraMuted +
                "}";
    }
}
