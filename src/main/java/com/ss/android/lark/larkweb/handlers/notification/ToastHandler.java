/*
 * Shows the text sent by a web page as a toast using the application context. It never invokes the
 * callback, so the page gets no reply.
 */
package com.ss.android.lark.larkweb.handlers.notification;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.NotificationToast;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.ui.toast.UIToast;

public class ToastHandler extends AbstractJSApiHandler<NotificationToast> {
    @Override
    public void handle(NotificationToast toast, CallBackFunction function) {
        showToast(toast, function);
    }

    /**
     * 显示toast
     */
    public void showToast(NotificationToast toast, CallBackFunction function) {
        UIToast.showToast(CommonConstants.getAppContext(), toast.getText());
    }
}
