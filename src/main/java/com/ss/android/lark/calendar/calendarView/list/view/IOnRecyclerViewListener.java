package com.ss.android.lark.calendar.calendarView.list.view;

import com.ss.android.lark.calendar.calendarView.CalendarDate;

/** What the list of events tells its calendar: a day scrolled to, a range to load, an append started. */
public interface IOnRecyclerViewListener {
    void onDateSelected(CalendarDate selectDate);

    void onLoadRange(int startJulianDay, int endJulianDay, boolean firstLoad);

    void onStartAppendAnimation();

    /** The list was scrolled to a day (reported as that day's selection). */
    default void onDateScrolled(CalendarDate date) {
        onDateSelected(date);
    }

    /** The list was pulled past its loaded days: the month before (or after) them is loaded. */
    default void onLoadMore(int rangeStart, int rangeEnd, boolean isForward) {
        if (isForward) {
            onLoadRange(rangeStart - 31, rangeStart - 1, false);
        } else {
            onLoadRange(rangeEnd + 1, rangeEnd + 31, false);
        }
    }

    /** The list asks for its days again. */
    default void onRefresh() {
    }
}
