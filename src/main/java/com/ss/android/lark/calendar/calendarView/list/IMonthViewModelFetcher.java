package com.ss.android.lark.calendar.calendarView.list;

import com.ss.android.lark.calendar.calendarView.CalendarDate;

/** The dates the month and week calendars read from the tab's model. */
public interface IMonthViewModelFetcher {
    CalendarDate getToday();

    CalendarDate getSelectedDate();
}
