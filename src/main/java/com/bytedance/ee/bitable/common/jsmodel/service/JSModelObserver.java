package com.bytedance.ee.bitable.common.jsmodel.service;

/**
 * Hears whether the page's JS client is connected: JSModelService calls these on the main
 * thread (where the connector connects and disconnects). An observer overrides what it needs.
 */
public interface JSModelObserver {

    /**
     * The JS client is connected: requests can be answered.
     */
    default void onJSClientConnected() {
    }

    /**
     * The JS client is disconnected (stopped, or its React context went away).
     */
    default void onJSClientDisconnected() {
    }
}
