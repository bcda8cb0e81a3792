/*
 * Dialog showing a spinning LoadingView above one line of text, built from a layout resource. show
 * starts the spin; dismiss stops it and drops the Dialog. After that, dismiss and setMessage both
 * return without effect.
 */
package com.bytedance.ee.bear.debug.debuginfo;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ee.bear.debug.R;

public class LoadingDialog {
    LoadingView loadingView;
    Dialog dialog;
    private TextView textView;

    public LoadingDialog(Context context, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog_view, null);
        LinearLayout layout = view.findViewById(R.id.dialog_view);
        loadingView = view.findViewById(R.id.loading_view);
        textView = view.findViewById(R.id.loading_text);
        // The message is set before the dialog exists, so the first text is visible as soon as
        // show runs.
        textView.setText(message);
        dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void show() {
        dialog.show();
        loadingView.startSpin();
    }

    public void dismiss() {
        // The null check makes a second dismiss harmless.
        if (dialog != null) {
            loadingView.stopSpin();
            dialog.dismiss();
            dialog = null;
        }
    }

    public void setMessage(String message) {
        // Text changes are applied only while the dialog is visible, so calls before show or after
        // dismiss are dropped.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        textView.setText(message);
    }
}
