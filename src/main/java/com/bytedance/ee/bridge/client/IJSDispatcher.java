package com.bytedance.ee.bridge.client;

/**
 * Where the messages from JS are parsed and handed to the listeners.
 */
public interface IJSDispatcher {
    void dispatch(Runnable runnable);
}
