package com.ss.android.lark.calendar.calendarView.daysbar;

import android.content.res.Resources;

import com.ss.android.lark.calendar.calendarView.CalendarDate;

/**
 * The days bar above a days page: the row of dates, then the all-day events (folded to a few rows,
 * or expanded). Heights are in pixels.
 */
public interface IDaysBarContract {

    /** The row of dates. */
    int DAYS_DATE_BAR_HEIGHT = Math.round(52 * Resources.getSystem().getDisplayMetrics().density);

    /** The bar with no all-day events. */
    int BASE_HEIGHT = DAYS_DATE_BAR_HEIGHT;

    /** The all-day area of the bar starting at baseDate changed: its state (folded, expanded, ...) and full height. */
    interface OnSizeChanged {
        void onSizeChanged(CalendarDate baseDate, int mode, int height);
    }
}
