package com.ss.android.lark.wschannel.service;

/**
 * Connects the long-lived channel, signs it in with the session, and drops it on sign-out.
 */
public interface IWschannelService {

    void connect();

    void disconnect();

    void sendRequest(String session);
}
