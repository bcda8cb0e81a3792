package com.bytedance.ee.bear.doceditor.jsbridge;

/**
 * Handles a call the editor page's JavaScript makes by name: its data and the function that answers.
 */
public interface BridgeHandler {
    void handle(String data, CallBackFunction callBack);
}
