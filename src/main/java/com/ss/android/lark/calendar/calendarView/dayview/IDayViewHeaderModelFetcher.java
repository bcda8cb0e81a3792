package com.ss.android.lark.calendar.calendarView.dayview;

import com.ss.android.lark.calendar.calendarView.CalendarDate;

/** The dates the one-day view's header reads from the tab's model. */
public interface IDayViewHeaderModelFetcher {
    CalendarDate getSelectedDate();

    CalendarDate getToday();
}
