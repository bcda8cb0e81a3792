package com.bytedance.ee.bear.doceditor.jsbridge;

/**
 * Sends the answer of a bridge call back to the editor page's JavaScript.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
