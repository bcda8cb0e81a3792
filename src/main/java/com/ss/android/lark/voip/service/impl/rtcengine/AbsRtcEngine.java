/*
 * Abstract base giving the engines default behaviour: initialize and enableEncryption report
 * false, the handle is 0, and the other methods do nothing. Listener handling and getEngineName
 * are left for subclasses to supply.
 */
package com.ss.android.lark.voip.service.impl.rtcengine;

import android.content.Context;

import com.ss.android.lark.voip.service.impl.service.VoiceCall;

abstract class AbsRtcEngine implements IRtcEngine {

    @Override
    public boolean initialize(Context context) {
        return false;
    }

    @Override
    public void leaveChannel() {

    }

    /**
     * Not declared in IRtcEngine, so callers need a concrete engine type to reach it.
     */
    public long getNativeHandle() {
        return 0;
    }

    @Override
    public boolean enableEncryption() {
        return false;
    }

    public void setEncryptKey(byte[] encryptKey, byte[] iv) {

    }

    @Override
    public void muteLocalAudio(boolean mute) {

    }

    @Override
    public void setSpeakerphoneEnabled(boolean enabled) {

    }

    @Override
    public void joinChannel(VoiceCall call, byte[] encryptKey, byte[] iv) {

    }
}
