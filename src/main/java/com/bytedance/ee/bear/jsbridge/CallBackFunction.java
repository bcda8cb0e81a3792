package com.bytedance.ee.bear.jsbridge;

/**
 * Sends the answer of a bridge call back to the page's JavaScript.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
