package com.ss.android.lark.calendar.calendarView.list.view;

import com.ss.android.lark.calendar.calendarView.CalendarDate;

/** The list's month or week pager moved to another page. */
public interface IOnListViewPageListener {
    void onPageDateChanged(CalendarDate pageDate);

    void onPreviousPage();

    void onNextPage();
}
