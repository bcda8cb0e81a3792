package com.bytedance.ee.bitable.common.jsmodel.service;

/**
 * Hears whether the page's JS client is connected: JSModelService calls these on the connector's
 * thread, observers in the order they were added.
 */
public interface JSModelObserver {

    /**
     * The JS client is connected: requests can be answered.
     */
    void onJSClientConnected();

    /**
     * The JS client is disconnected (stopped, or its React context went away).
     */
    void onJSClientDisconnected();
}
