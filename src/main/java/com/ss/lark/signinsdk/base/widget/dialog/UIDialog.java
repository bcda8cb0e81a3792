package com.ss.lark.signinsdk.base.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The message dialogs of the sign-in screens: a message with one button that closes it.
 */
public class UIDialog {

    public static Dialog generateSingleButtonDialog(Context context, String message, String buttonText) {
        return generateSingleAlertDialog(context, message, buttonText, null);
    }

    /**
     * Shows the dialog; onDismissListener is told when it closes.
     */
    public static Dialog generateSingleAlertDialog(Context context, String message, String buttonText,
                                                   DialogInterface.OnDismissListener onDismissListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(buttonText, null)
                .create();
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
        dialog.show();
        return dialog;
    }
}
