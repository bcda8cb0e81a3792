/*
 * The Builder only stores values; build() turns them into an AlertDialog that is created but not
 * shown, so the caller must call show() on it. The title, the message and each button appear only
 * when their text was set. Button colours and, with auto dismiss off, the keep-open click handlers
 * are applied in an OnShowListener, since the buttons can be looked up only once the dialog is
 * shown; they are applied again on each later show.
 */
package com.bytedance.ee.bear.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

/**
 * Builds the app's confirmation dialogs: a title and a message, a negative and a positive button
 * that run their listeners and close the dialog (unless auto dismiss is off), each in a colour of
 * its own.
 */
public class DialogUtils {

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence negativeText;
        private CharSequence positiveText;
        /**
         * Colour values, not resource ids, set directly on the buttons; 0 means unset.
         */
        private int negativeTextColor;
        private int positiveTextColor;
        private DialogInterface.OnClickListener positiveClickListener;
        private DialogInterface.OnClickListener negativeClickListener;
        /**
         * All three default to true: buttons close the dialog, and the back key or a touch outside
         * cancels it.
         */
        private boolean autoDismiss = true;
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

        public Builder setNegativeListener(DialogInterface.OnClickListener listener) {
            this.negativeClickListener = listener;
            return this;
        }

        /**
         * false keeps the dialog open when a button is tapped (its listener still runs).
         */
        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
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
                // With auto dismiss on, AlertDialog itself calls the listener with the dialog and
                // BUTTON_NEGATIVE, then dismisses.
                builder.setNegativeButton(negativeText, negativeClickListener);
            }
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, positiveClickListener);
            }
            builder.setCancelable(cancelable);
            final AlertDialog dialog = builder.create();
            // AlertDialog.Builder has no such setter, so it is set on the created dialog. Dialog
            // turns cancelable back on when this is true, so setCancelable(false) holds only when
            // touches outside are off too.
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
                // Replacing the buttons' own click handlers is what stops AlertDialog from
                // dismissing on a tap; the caller must then close the dialog itself.
                if (!autoDismiss) {
                    keepOpenOnClick(dialog, negative, DialogInterface.BUTTON_NEGATIVE, negativeClickListener);
                    keepOpenOnClick(dialog, positive, DialogInterface.BUTTON_POSITIVE, positiveClickListener);
                }
            });
            return dialog;
        }

        private static void keepOpenOnClick(AlertDialog dialog, Button button, int which,
                                            DialogInterface.OnClickListener listener) {
            if (button != null) {
                // Passes the same arguments AlertDialog would, so one listener works whether auto
                // dismiss is on or off; with a null listener the button does nothing.
                button.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                });
            }
        }
    }
}
