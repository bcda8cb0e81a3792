package com.bytedance.ee.bear.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

/**
 * Builds the app's confirmation dialogs: a title and a message, a negative button that only
 * closes the dialog and a positive button that runs its listener, each in a colour of its own.
 */
public class DialogUtils {

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence negativeText;
        private CharSequence positiveText;
        private int negativeTextColor;
        private int positiveTextColor;
        private DialogInterface.OnClickListener positiveClickListener;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder setNegativeTextColor(int color) {
            this.negativeTextColor = color;
            return this;
        }

        public Builder setPositiveTextColor(int color) {
            this.positiveTextColor = color;
            return this;
        }

        public Builder setPositiveClickListener(DialogInterface.OnClickListener listener) {
            this.positiveClickListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * The dialog, not yet shown. A button colour of 0 keeps the theme's colour.
         */
        public AlertDialog build() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (title != null) {
                builder.setTitle(title);
            }
            if (message != null) {
                builder.setMessage(message);
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, null);
            }
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, positiveClickListener);
            }
            builder.setCancelable(cancelable);
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setOnShowListener(d -> {
                Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (negative != null && negativeTextColor != 0) {
                    negative.setTextColor(negativeTextColor);
                }
                Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (positive != null && positiveTextColor != 0) {
                    positive.setTextColor(positiveTextColor);
                }
            });
            return dialog;
        }
    }
}
