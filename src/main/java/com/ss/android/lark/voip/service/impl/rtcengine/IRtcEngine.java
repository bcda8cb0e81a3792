/*
 * Common contract for the two RTC engines that RtcEngineCompatible uses: setup, encryption,
 * listener registration, joining and leaving a channel, audio controls and an engine name.
 */
package com.ss.android.lark.voip.service.impl.rtcengine;

import android.content.Context;

import com.ss.android.lark.voip.service.impl.service.VoiceCall;

public interface IRtcEngine {

    boolean initialize(Context context);

    void leaveChannel();

    boolean enableEncryption();

    void addListener(IRtcListener listener);

    void removeListener(IRtcListener listener);

    void joinChannel(VoiceCall call, byte[] encryptKey, byte[] iv);

    void muteLocalAudio(boolean mute);

    void setSpeakerphoneEnabled(boolean enabled);

    String getEngineName();

}
