package com.ss.android.lark.calendar.calendarView.list.view;

import com.ss.android.lark.calendar.calendarView.CalendarDate;

/** A day tapped in the list's month or week calendar, or the calendar asked to turn its page. */
public interface OnMonthDayViewSelectListener {
    void onDateSelected(CalendarDate selectedDate);

    void onNextPage();

    void onPreviousPage();

    void onRowSelected(int position);
}
