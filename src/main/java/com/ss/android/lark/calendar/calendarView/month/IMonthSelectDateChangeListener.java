package com.ss.android.lark.calendar.calendarView.month;

import com.ss.android.lark.calendar.calendarView.CalendarDate;

/** A day was picked on a month page. */
public interface IMonthSelectDateChangeListener {
    void onSelectDateChanged(CalendarDate selectDate);
}
