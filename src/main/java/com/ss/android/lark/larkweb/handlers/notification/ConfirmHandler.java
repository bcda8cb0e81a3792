/*
 * Shows a two-button CommonDialog built from the page's confirm settings. Each button's listener
 * calls answer with its own index, so the page hears 0 for the negative button and 1 for the
 * positive one.
 */
package com.ss.android.lark.larkweb.handlers.notification;

import android.content.Context;
import android.view.View;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.module.R;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.NotificationConfirm;
import com.ss.android.lark.ui.CommonDialog;

import java.util.List;

/**
 * The "device.notification.confirm" api: a dialog with two buttons, labelled as the page's prompt
 * labels them (index 0 cancel, index 1 confirm); the page hears the index of the button tapped.
 */
public class ConfirmHandler extends AbstractJSApiHandler<NotificationConfirm> {
    private Context context;

    public ConfirmHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(NotificationConfirm confirm, final CallBackFunction function) {
        // A missing context or missing settings show nothing and send no answer.
        if (context == null || confirm == null) {
            return;
        }
        List<String> labels = confirm.getButtonLabels();
        // Labels are taken by position, and the app's localized texts replace any that are
        // missing. For example, a list ["No"] gives "No" and the default confirm label; labels
        // past the second are ignored.
        String cancel = labels != null && labels.size() > 0 ? labels.get(0)
                : context.getString(R.string.Lark_Legacy_PhoneAlertDialogCancel);
        String ok = labels != null && labels.size() > 1 ? labels.get(1)
                : context.getString(R.string.Lark_Legacy_PhoneAlertDialogConfirm);
        CommonDialog dialog = new CommonDialog(context);
        dialog.setTitleText(confirm.getTitle());
        dialog.setMessageText(confirm.getMessage());
        dialog.setNegativeButton(cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answer(function, 0);
            }
        });
        dialog.setPositiveButton(ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answer(function, 1);
            }
        });
        dialog.show();
    }

    /**
     * Shared by both buttons; with a null callback, a tap does nothing.
     */
    private static void answer(CallBackFunction function, int buttonIndex) {
        if (function != null) {
            function.onCallBack("{\"buttonIndex\":" + buttonIndex + "}");
        }
    }
}
