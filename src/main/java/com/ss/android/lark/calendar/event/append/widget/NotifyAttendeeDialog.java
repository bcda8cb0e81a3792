package com.ss.android.lark.calendar.event.append.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.NotificationBoxType;

/**
 * Asks whether the attendees are told of a change of the event: send, don't send, or cancel the
 * change. Backing out of the dialog counts as cancel.
 */
public class NotifyAttendeeDialog {

    /**
     * The answer. The calendar views take it as send / not send, the editor as positive / negative:
     * each pair answers for the other, so a delegate implements one of them (and onCancel).
     */
    public interface Delegate {
        default void onSend() {
            onPositiveClick();
        }

        default void onNotSend() {
            onNegativeClick();
        }

        default void onPositiveClick() {
            onSend();
        }

        default void onNegativeClick() {
            onNotSend();
        }

        void onCancel();
    }

    private final Context context;
    private final NotificationBoxType type;
    private final Delegate delegate;
    private Dialog dialog;

    public NotifyAttendeeDialog(Context context, NotificationBoxType type, Delegate delegate) {
        this.context = context;
        this.type = type;
        this.delegate = delegate;
    }

    public NotificationBoxType getType() {
        return type;
    }

    public Dialog build() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context)
                    .setMessage(R.string.Calendar_Edit_NotifyAttendees)
                    .setPositiveButton(R.string.Calendar_Edit_Send, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            delegate.onSend();
                        }
                    })
                    .setNegativeButton(R.string.Calendar_Edit_DontSend, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            delegate.onNotSend();
                        }
                    })
                    .setNeutralButton(R.string.Calendar_Common_Cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            delegate.onCancel();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface d) {
                            delegate.onCancel();
                        }
                    })
                    .create();
        }
        return dialog;
    }

    public void show() {
        build().show();
    }
}
