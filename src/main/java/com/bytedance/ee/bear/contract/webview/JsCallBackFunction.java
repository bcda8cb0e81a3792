/*
 * Single-method callback that receives a call's result as JSON text.
 */
package com.bytedance.ee.bear.contract.webview;

/**
 * JsBridge回调
 */
public interface JsCallBackFunction {
    void onCallback(String jsonResult);
}
