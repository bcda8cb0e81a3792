/*
 * Bridge handler that ignores its data and answers any non-null callback with a fixed string.
 */
package com.bytedance.ee.bear.doceditor.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handle(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
