/*
 * Adapts one calendar reminder to the floating-window BaseHandler contract. It builds the reminder
 * view, identifies the reminder by key and reports how long the reminder stays valid. setData must
 * be called before createView, getKey, isValid or getRemainingTime, since each of them reads the
 * stored data.
 */
package com.ss.android.lark.calendar.reminder;

import android.content.Context;
import android.view.View;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.OverallReminderData;
import com.ss.android.lark.calendar.utils.EventReminderHelper;
import com.ss.android.lark.widget.floatwindow.BaseHandler;

public class OverallReminderHandler implements BaseHandler<OverallReminderData> {

    private OverallReminderData data;

    private OverallReminderView view;

    private OverallReminderView.OnReminderClickedListener listener;

    public OverallReminderHandler(OverallReminderView.OnReminderClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(Context context) {
        view = new OverallReminderView(context);
        view.setData(this.data);
        view.setReminderClickListener(listener);
        return view;
    }

    public void setData(OverallReminderData data) {
        this.data = data;
    }

    @Override
    public String getKey() {
        // For example, calendarId "c1", key "k", originalTime 0, startTime 100 and minutes 10 give
        // "c1_k_0_100_10".
        return data.getCalendarId() + "_" + data.getKey() + "_" + data.getOriginalTime() + "_" + data.getStartTime() + "_" + data.getMinutes();
    }

    @Override
    public int getType() {
        return R.id.reminder_handler_type_overall;
    }

    private long remainingTime;
    @Override
    public boolean isValid() {
        // Times in the data are seconds, so they are scaled to milliseconds. An all-day reminder
        // stays valid until its end time, and any other reminder stays valid for 30 minutes after
        // its start.
        if (EventReminderHelper.isAllDay(data)) {
            return System.currentTimeMillis() < data.getEndTime() * 1000L;
        } else {
            return System.currentTimeMillis() - data.getStartTime() * 1000L < 1000 * 60 * 30;
        }
    }

    @Override
    public long getRemainingTime() {
        if (EventReminderHelper.isAllDay(data)) {
            remainingTime = data.getEndTime() * 1000L - System.currentTimeMillis();
        } else {
            // For example, startTime 100 s gives 100000 + 1800000 = 1900000 ms; at now = 1000000
            // ms this leaves 900000 ms, or 15 minutes.
            remainingTime = data.getStartTime() * 1000L + 1000 * 60 * 30 - System.currentTimeMillis();
        }
        return remainingTime;
    }

    @Override
    public boolean isCloseable() {
        return true;
    }
}
