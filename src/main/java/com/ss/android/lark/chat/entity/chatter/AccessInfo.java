package com.ss.android.lark.chat.entity.chatter;

import java.io.Serializable;

/**
 * Which calls the current user may make to a chatter.
 */
public class AccessInfo implements Serializable {
    private final boolean phoneCall;
    private final boolean voiceCall;
    private final boolean videoCall;

    public AccessInfo(boolean phoneCall, boolean voiceCall, boolean videoCall) {
        this.phoneCall = phoneCall;
        this.voiceCall = voiceCall;
        this.videoCall = videoCall;
    }

    public boolean isPhoneCall() {
        return phoneCall;
    }

    public boolean isVoiceCall() {
        return voiceCall;
    }

    public boolean isVideoCall() {
        return videoCall;
    }

    /**
     * No kind of call is allowed.
     */
    public boolean isDisableAll() {
        return !phoneCall && !voiceCall && !videoCall;
    }
}
