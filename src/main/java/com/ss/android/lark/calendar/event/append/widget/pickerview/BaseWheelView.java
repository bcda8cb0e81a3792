package com.ss.android.lark.calendar.event.append.widget.pickerview;

import com.ss.android.lark.calendar.calendarView.CalendarDate;

/**
 * A set of wheels that picks a date (and time); it shows a date given to it and tells its
 * listener each date the user picks.
 */
public abstract class BaseWheelView {

    public interface IOnTimeChosen {
        void onTimeChosen(CalendarDate date);
    }

    public abstract void setDate(CalendarDate date);
}
