/*
 * Serializable holder for one participant's microphone and camera mute flags; both default to
 * false.
 */
package com.ss.android.vc.entity;

import java.io.Serializable;

public class ParticipantSettings implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable while the class stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private boolean isMicrophoneMuted;
    private boolean isCameraMuted;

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
        return "{" +
                "isMicrophoneMuted = " + isMicrophoneMuted +
                ", isCameraMuted = " + isCameraMuted +
                '}';
    }
}
