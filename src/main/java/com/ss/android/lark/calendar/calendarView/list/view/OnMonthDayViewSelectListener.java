package com.ss.android.lark.calendar.calendarView.list.view;

import com.ss.android.lark.calendar.calendarView.CalendarDate;

/**
 * Callbacks for a tapped date, paging to either side, and a chosen row.
 */
public interface OnMonthDayViewSelectListener {
    void onDateSelected(CalendarDate date);

    void onPreviousPage();

    void onNextPage();

    void onRowSelected(int rowIndex);
}
