package com.ss.android.lark.jsbridge;

/**
 * Handles one named call a page makes through the bridge; the answer goes back through the
 * function.
 */
public interface BridgeHandler {
    void handle(String data, CallBackFunction function);
}
