/*
 * Contract for handling one bridge message's data string, replying through the callback.
 */
package com.bytedance.ee.bear.jsbridge;

public interface BridgeHandler {
    void handle(String data, CallBackFunction callBack);
}
