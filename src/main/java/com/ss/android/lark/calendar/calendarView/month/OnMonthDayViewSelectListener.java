package com.ss.android.lark.calendar.calendarView.month;

import com.ss.android.lark.calendar.calendarView.CalendarDate;

/** A day tapped on a month page. */
public interface OnMonthDayViewSelectListener {
    void onDateSelected(CalendarDate date);
}
