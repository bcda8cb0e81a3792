package com.ss.android.lark.wschannel.service;

/**
 * Connects the long-lived channel, signs it in with the session, and drops it on sign-out.
 */
public interface IWschannelService {

    void connect();

    /** Hears every change of the connection to the server. */
    void addConnStateListener(WSConnState.ConnStateListener listener);

    void removeConnStateListener(WSConnState.ConnStateListener listener);


    void disconnect();

    void sendRequest(String session);

    /** How eagerly the server pushes over the channel: 1 while the app is in front, 2 in the background. */
    void setPushLevel(int level);

    /** How well the channel carries messages now. */
    NetworkLevelListener.NetworkLevel getNetworkLevel();
}
