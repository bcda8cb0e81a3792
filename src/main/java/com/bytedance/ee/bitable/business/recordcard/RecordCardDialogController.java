package com.bytedance.ee.bitable.business.recordcard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A message over the record card with one confirming button; the button's click goes to the
 * listener given (with no view) and closes the message.
 */
public class RecordCardDialogController {
    private final AlertDialog dialog;

    public RecordCardDialogController(Context context, final View.OnClickListener onClickListener, String content, String confirm) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        if (onClickListener != null) {
                            onClickListener.onClick(null);
                        }
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
