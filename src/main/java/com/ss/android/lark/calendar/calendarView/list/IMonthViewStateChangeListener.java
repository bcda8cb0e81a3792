package com.ss.android.lark.calendar.calendarView.list;

import com.ss.android.lark.calendar.calendarView.CalendarDate;

/** The page of the list's month or week calendar changed. */
public interface IMonthViewStateChangeListener {
    void onPageDateChanged(CalendarDate pageDate);

    void onPagePositionChanged(int position);
}
