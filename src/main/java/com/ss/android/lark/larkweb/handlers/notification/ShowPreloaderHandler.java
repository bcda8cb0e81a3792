/*
 * Shows the shared loading indicator with the page's text and answers code 0 at once, without
 * waiting for the indicator to be hidden.
 */
package com.ss.android.lark.larkweb.handlers.notification;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.NotificationPreloader;
import com.ss.android.lark.ui.CommonLoadingManager;

/**
 * The "device.notification.showPreloader" api: shows the loading indicator with the page's text
 * (closed by hidePreloader, which shares the indicator).
 */
public class ShowPreloaderHandler extends AbstractJSApiHandler<NotificationPreloader> {
    private CommonLoadingManager loadingManager;

    public ShowPreloaderHandler(CommonLoadingManager loadingManager) {
        this.loadingManager = loadingManager;
    }

    @Override
    public void handle(NotificationPreloader preloader, CallBackFunction function) {
        // A missing model or text shows the indicator with an empty string. The manager must not
        // be null and must be the one the hide handler dismisses.
        loadingManager.show(preloader == null || preloader.getText() == null ? "" : preloader.getText());
        if (function != null) {
            function.onCallBack("{\"code\":0}");
        }
    }
}
