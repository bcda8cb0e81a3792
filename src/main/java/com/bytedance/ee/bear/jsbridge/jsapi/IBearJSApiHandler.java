package com.bytedance.ee.bear.jsbridge.jsapi;

import com.bytedance.ee.bear.jsbridge.CallBackFunction;

/**
 * Handles one JavaScript API call of the doc page: the call's data, parsed to T, and the function
 * that sends the answer back.
 */
public interface IBearJSApiHandler<T> {
    void handle(T data, CallBackFunction callBackFunction);
}
