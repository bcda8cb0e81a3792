package com.ss.android.lark.calendar.calendarView.list.view;

import com.ss.android.lark.calendar.calendarView.CalendarDate;

/** What the list of events tells its calendar: a day scrolled to, a range to load, an append started. */
public interface IOnRecyclerViewListener {
    void onDateSelected(CalendarDate selectDate);

    void onLoadRange(int startJulianDay, int endJulianDay, boolean firstLoad);

    void onStartAppendAnimation();
}
