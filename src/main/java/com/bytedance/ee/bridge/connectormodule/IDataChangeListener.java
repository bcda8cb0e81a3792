package com.bytedance.ee.bridge.connectormodule;

/**
 * Hears the messages the JS side sends to native through JsToNativeBridge.
 */
public interface IDataChangeListener {

    /**
     * A message from JS: the answer to a request, or a notification.
     */
    void onDataChanged(String data);

    /**
     * JS's receipt of a message native sent it.
     */
    void onDataReceived(String data);
}
