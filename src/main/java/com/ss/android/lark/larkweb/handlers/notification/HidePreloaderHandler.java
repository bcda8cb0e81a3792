/*
 * Dismisses the shared loading indicator and answers with code 0.
 */
package com.ss.android.lark.larkweb.handlers.notification;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.ui.CommonLoadingManager;

/**
 * The "device.notification.hidePreloader" api: closes the loading indicator showPreloader opened.
 */
public class HidePreloaderHandler extends AbstractJSApiHandler<Object> {
    private CommonLoadingManager loadingManager;

    public HidePreloaderHandler(CommonLoadingManager loadingManager) {
        this.loadingManager = loadingManager;
    }

    @Override
    public void handle(Object object, CallBackFunction function) {
        // The manager must not be null and must be the same instance the show handler uses, or
        // this dismiss does not close the indicator that was opened.
        loadingManager.dismiss();
        if (function != null) {
            function.onCallBack("{\"code\":0}");
        }
    }
}
