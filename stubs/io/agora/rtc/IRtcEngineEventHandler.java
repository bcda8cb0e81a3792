// Stand-in for the Agora RTC SDK's event handler (a media engine this build does not carry): the
// callbacks the engine makes, each doing nothing until a subclass overrides it.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onConnectionLost() {
    }

    public void onFirstRemoteAudioFrame(int uid, int elapsed) {
    }
}
