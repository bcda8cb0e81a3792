package com.ss.android.lark.wschannel.service;

/**
 * State of the long-lived channel, and the listener told of each change.
 */
public class WSConnState {

    public enum ConnState {
        Disconnected,
        Connecting,
        Connected
    }

    public interface ConnStateListener {
        void onConnStateChanged(ConnState connState);
    }
}
