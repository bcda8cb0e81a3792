package com.ss.android.lark.calendar.calendars.widgets;

import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.utils.dialog.DialogUtils;

/**
 * Asks the owner of a calendar to confirm unsubscribing it: confirming runs the confirm listener,
 * cancelling the cancel listener.
 */
public class OwnerCalendarUnsubscribeDialog {

    private OwnerCalendarUnsubscribeDialog() {
    }

    public static void show(Context context, DialogInterface.OnClickListener confirmListener,
                            DialogInterface.OnClickListener cancelListener) {
        DialogUtils.generateWhiteNormalDialog(context,
                context.getString(R.string.Calendar_Alert_Tips),
                context.getString(R.string.Calendar_SubscribeCalendar_OwnerUnsubscribeAlert),
                context.getString(R.string.Calendar_Common_Confirm),
                context.getString(R.string.Calendar_Common_Cancel),
                confirmListener, cancelListener);
    }
}
