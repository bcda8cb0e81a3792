package com.ss.android.lark.voip.service.impl.rtcengine;

/**
 * Hears what an engine reports of a voice call's channel. Both engines report user ids as strings
 * (Agora's numeric ids are turned into text).
 */
public interface IRtcListener {
    void onJoinChannelSuccess(String channel, String uid, int elapsed);

    void onNetworkQuality(String uid, int txQuality, int rxQuality);

    void onFirstRemoteAudioFrame(String uid, long elapsed);

    void onFirstLocalAudioFrame(int elapsed);
}
