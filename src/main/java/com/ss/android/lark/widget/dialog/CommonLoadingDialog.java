/*
 * Wraps a spinning, indeterminate LoadingDialog with fixed indicator, text, padding, stroke and
 * dim settings. The dialog is built lazily on the first show and reused afterwards. The cancelable
 * flag, message and size are read only when the dialog is built, so their setters must be called
 * before the first show to take effect.
 */
package com.ss.android.lark.widget.dialog;

import android.app.Activity;
import android.content.Context;

import com.ss.android.lark.widget.dialog.loadingdialog.LoadingDialog;

public class CommonLoadingDialog {

    private final int defaultSize = 100;
    private final int indicatorSize = 35;
    private final int strokeWidth = 2;
    private final float dimAlpha = 0.5f;
    private final int padding = 6;
    private final int textSize = 14;

    private LoadingDialog dialog;
    private boolean cancelable;
    private String message;
    private int size = defaultSize;

    public void show(Context context) {
        // The dialog is created once per instance, and later show calls reuse it even if they pass
        // a different context.
        if (dialog == null) {
            dialog = createLoadingDialog(context);
        }
        if (!dialog.isShowing()) {
            // The context must be an Activity because of this cast; showing is skipped when that
            // Activity is finishing.
            if (((Activity)context).isFinishing()) {
                return;
            }
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog == null) {
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private LoadingDialog createLoadingDialog(Context context) {
        LoadingDialog loadingDialog = LoadingDialog.create(context)
            .setStyle(LoadingDialog.Style.SPIN_INDETERMINATE)
            .setSize(size, size)
            .setIndicatorSize(indicatorSize, indicatorSize)
            .setCancelable(cancelable)
            .setTextSize(textSize)
            .setMessage(message)
            .setPadding(padding)
            .setStrokeWidth(strokeWidth)
            .setDimAmount(dimAlpha);
        return loadingDialog;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
