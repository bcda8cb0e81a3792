/*
 * Contract for a JS bridge API: parsed-argument handler plus permission flag.
 */
package com.ss.android.lark.openapi.jsapi;

import com.ss.android.lark.jsbridge.CallBackFunction;

public interface IJSApiHandler<T> {

    void handle(T object, CallBackFunction callback);

    boolean needPermission();
}
