/*
 * Keeps the channel's state in one field and reports each real change to the registered listeners
 * through changeState. connect moves from any other state through Connecting to Connected, and
 * sendRequest with a non-empty session leads to the same connect. disconnect returns to
 * Disconnected, and getNetworkLevel reads the current state.
 */
package com.ss.android.lark.wschannel.service.impl;

import android.text.TextUtils;

import com.ss.android.lark.log.Log;
import com.ss.android.lark.wschannel.service.IWschannelService;
import com.ss.android.lark.wschannel.service.NetworkLevelListener;
import com.ss.android.lark.wschannel.service.WSConnState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The long-lived channel to the server. The SDK stand-in that answers for the server runs in this
 * process, so a connect (or the session's sign-in) reaches it at once, and a disconnect drops it.
 * Each change of state is told to the listeners.
 */
public class WschannelService implements IWschannelService {
    private static final String TAG = "WschannelService";

    /**
     * Copy-on-write, so a listener may add or remove listeners while being told of a change
     * without breaking the loop in changeState.
     */
    private final List<WSConnState.ConnStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile WSConnState.ConnState connState = WSConnState.ConnState.Disconnected;

    @Override
    public void connect() {
        // Calling connect again while connected tells listeners nothing; from Connecting the first
        // changeState is skipped and only Connected is reported.
        if (connState == WSConnState.ConnState.Connected) {
            return;
        }
        changeState(WSConnState.ConnState.Connecting);
        changeState(WSConnState.ConnState.Connected);
    }

    @Override
    public void addConnStateListener(WSConnState.ConnStateListener listener) {
        // Null and already registered listeners are ignored, so each listener is told of a change
        // once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeConnStateListener(WSConnState.ConnStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void disconnect() {
        changeState(WSConnState.ConnState.Disconnected);
    }

    @Override
    public void sendRequest(String session) {
        // A null or empty session leaves the state as it is.
        if (TextUtils.isEmpty(session)) {
            return;
        }
        connect();
    }

    @Override
    public void setPushLevel(int level) {
        Log.i(TAG, "push level " + level);
    }

    @Override
    public NetworkLevelListener.NetworkLevel getNetworkLevel() {
        switch (connState) {
            case Connected:
                return NetworkLevelListener.NetworkLevel.EXCELLENT;
            case Connecting:
                return NetworkLevelListener.NetworkLevel.EVALUATING;
            default:
                return NetworkLevelListener.NetworkLevel.NET_UNAVAILABLE;
        }
    }

    private void changeState(WSConnState.ConnState state) {
        // Setting the current state again is ignored, so a disconnect while already disconnected
        // notifies no one.
        if (connState == state) {
            return;
        }
        connState = state;
        for (WSConnState.ConnStateListener listener : listeners) {
            listener.onConnStateChanged(state);
        }
    }
}
