package com.ss.android.lark.calendar.calendarView.list.view;

import android.content.Context;

/** The one-week calendar above the list of events (the folded month calendar). */
public class WeekView extends MonthView {
    public WeekView(Context context, IDayRender dayRender) {
        super(context, dayRender);
    }
}
