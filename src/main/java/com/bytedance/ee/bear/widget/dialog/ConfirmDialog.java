/*
 * Each Builder setter looks up its string from the resource id as soon as it runs, while show()
 * creates and shows the AlertDialog in one go and returns it. The buttons are first added with no
 * listeners. After showing, they get click handlers of their own, because AlertDialog's buttons
 * can only be looked up once it is shown. Each handler dismisses the dialog before calling the
 * listener with the tapped button.
 */
package com.bytedance.ee.bear.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;

/**
 * A dialog that asks the user to confirm an action: a message, a confirm button (in a colour of its
 * own, for instance red for a deletion) and a cancel button. Either button closes the dialog and
 * then runs its listener.
 */
public class ConfirmDialog {

    public interface OnClickListener {
        void onClick(View view);
    }

    public static class Builder {
        private final Context context;
        private CharSequence message;
        private CharSequence confirmText;
        private int confirmColor;
        private OnClickListener confirmListener;
        private CharSequence cancelText;
        private OnClickListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(@StringRes int messageId) {
            // Resolved right away through the context; without this call the message is null.
            this.message = context.getString(messageId);
            return this;
        }

        public Builder setConfirmButton(@StringRes int textId, @ColorRes int colorId, OnClickListener listener) {
            this.confirmText = context.getString(textId);
            // A colour resource id, looked up in show(); 0 keeps the theme's button colour.
            this.confirmColor = colorId;
            this.confirmListener = listener;
            return this;
        }

        public Builder setCancelButton(@StringRes int textId, OnClickListener listener) {
            this.cancelText = context.getString(textId);
            this.cancelListener = listener;
            return this;
        }

        public AlertDialog show() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
            // A button is only added when its setter was called.
            if (confirmText != null) {
                builder.setPositiveButton(confirmText, null);
            }
            if (cancelText != null) {
                builder.setNegativeButton(cancelText, null);
            }
            final AlertDialog dialog = builder.show();
            bind(dialog, DialogInterface.BUTTON_POSITIVE, confirmListener);
            bind(dialog, DialogInterface.BUTTON_NEGATIVE, cancelListener);
            Button confirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (confirm != null && confirmColor != 0) {
                confirm.setTextColor(context.getResources().getColor(confirmColor));
            }
            return dialog;
        }

        private static void bind(final AlertDialog dialog, int which, final OnClickListener listener) {
            Button button = dialog.getButton(which);
            // bind skips a button that the dialog does not return.
            if (button == null) {
                return;
            }
            // Replacing the button's click listener takes over from AlertDialog's own handling, so
            // the dismiss here is what closes the dialog.
            button.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            });
        }
    }
}
