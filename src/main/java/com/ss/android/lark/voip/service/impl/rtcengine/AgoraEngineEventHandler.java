/*
 * Receives Agora engine callbacks and fans them out to registered IRtcListener objects, turning
 * integer user ids into strings. User-offline and connection-lost events skip the listeners and go
 * to the VoIpEngineController singleton as fixed error codes.
 */
package com.ss.android.lark.voip.service.impl.rtcengine;

import com.ss.android.lark.voip.service.impl.app.VoIpEngineController;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.concurrent.ConcurrentHashMap;

public class AgoraEngineEventHandler extends IRtcEngineEventHandler {

    /**
     * Listeners are the keys and the value is a constant 0. The concurrent map lets listeners be
     * added or removed while a callback is iterating, without a ConcurrentModificationException.
     */
    private ConcurrentHashMap<IRtcListener, Integer> listeners;

    public AgoraEngineEventHandler() {
        this.listeners = new ConcurrentHashMap<>();
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        for (IRtcListener listener : listeners.keySet()) {
            // String.valueOf gives the uid's decimal text, so 42 becomes "42".
            listener.onJoinChannelSuccess(channel, String.valueOf(uid), elapsed);
        }
    }

    @Override
    public void onNetworkQuality(int remoteUid, int txQuality, int rxQuality) {
        for (IRtcListener listener : listeners.keySet()) {
            listener.onNetworkQuality(String.valueOf(remoteUid),txQuality, rxQuality);
        }
    }

    @Override
    public void onUserOffline(final int uid, final int reason) {
        VoIpEngineController.getInstance().onError(11);
    }

    @Override
    public void onConnectionLost() {
        VoIpEngineController.getInstance().onError(112);
    }

    public void addListener(IRtcListener listener) {
        if (!listeners.contains(listener)) {
            listeners.put(listener, 0);
        }
    }

    @Override
    public void onFirstRemoteAudioFrame(final int uid, final int elapsed) {
        for (IRtcListener listener : listeners.keySet()) {
            listener.onFirstRemoteAudioFrame(String.valueOf(uid), elapsed);
        }
    }

    public void removeListener(IRtcListener listener) {
        listeners.remove(listener);
    }
}
