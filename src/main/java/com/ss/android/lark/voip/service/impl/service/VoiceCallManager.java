package com.ss.android.lark.voip.service.impl.service;

/**
 * Keeps the voice call in progress; once it ended, the last call stays (its feedback names it).
 */
public class VoiceCallManager {
    private volatile VoiceCall currentCall;

    public VoiceCall getCurrentCall() {
        return currentCall;
    }

    public void setCurrentCall(VoiceCall call) {
        this.currentCall = call;
    }
}
