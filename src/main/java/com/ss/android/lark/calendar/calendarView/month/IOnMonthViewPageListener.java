package com.ss.android.lark.calendar.calendarView.month;

import com.ss.android.lark.calendar.calendarView.CalendarDate;

/** The month pager moved to another month. */
public interface IOnMonthViewPageListener {
    void onPageDateChanged(CalendarDate calendarDate);

    void onPreviousPage();

    void onNextPage();
}
