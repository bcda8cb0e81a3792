/*
 * Answers the page with code 0, then asks its closeable to close the screen.
 */
package com.ss.android.lark.larkweb.handlers.navigation;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.larkweb.handlers.ICloseable;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;

/**
 * The "biz.navigation.close" api: closes the browser screen the page runs in.
 */
public class CloseHandler extends AbstractJSApiHandler<Object> {
    private ICloseable closeable;

    public CloseHandler(ICloseable closeable) {
        this.closeable = closeable;
    }

    @Override
    public void handle(Object object, CallBackFunction function) {
        // The answer goes out before closing, while the page can still receive it. A null callback
        // or null closeable is skipped.
        if (function != null) {
            function.onCallBack("{\"code\":0}");
        }
        if (closeable != null) {
            closeable.close();
        }
    }
}
