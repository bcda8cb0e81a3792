package com.ss.android.lark.calendar.calendarView.dayview;

import com.ss.android.lark.calendar.calendarView.CalendarDate;

/**
 * The day shown by the one-day view changed (old date, new date). The days view listens under the
 * name onDayPageChanged and the header's pager under onDateChanged, and each is called under both
 * names, so each name answers for the other: a listener implements one of the two.
 */
public interface IOnDayViewPageListener {
    default void onDayPageChanged(CalendarDate oldDate, CalendarDate date) {
        onDateChanged(oldDate, date);
    }

    default void onDateChanged(CalendarDate oldDate, CalendarDate newDate) {
        onDayPageChanged(oldDate, newDate);
    }
}
