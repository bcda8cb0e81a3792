/*
 * Builds a one-button CommonDialog from the page's alert and answers only when that button is
 * tapped.
 */
package com.ss.android.lark.larkweb.handlers.notification;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.module.R;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.NotificationAlert;
import com.ss.android.lark.ui.CommonDialog;

/**
 * The "device.notification.alert" api: a dialog with the page's title, message and one button; the
 * page hears {"buttonIndex":0} when it is tapped.
 */
public class AlertHandler extends AbstractJSApiHandler<NotificationAlert> {
    private Context context;

    public AlertHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(NotificationAlert alert, final CallBackFunction function) {
        // A missing context or alert shows nothing and never answers.
        if (context == null || alert == null) {
            return;
        }
        // A null or empty button name falls back to the app's localized confirm label.
        String button = TextUtils.isEmpty(alert.getButtonName())
                ? context.getString(R.string.Lark_Legacy_PhoneAlertDialogConfirm) : alert.getButtonName();
        CommonDialog dialog = new CommonDialog(context);
        dialog.setTitleText(alert.getTitle());
        dialog.setMessageText(alert.getMessage());
        dialog.setPositiveButton(button, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (function != null) {
                    // The answer is sent only from this button. If the dialog closes in another
                    // way, this handler sends the page nothing.
                    function.onCallBack("{\"buttonIndex\":0}");
                }
            }
        });
        dialog.show();
    }
}
