package com.ss.android.lark.calendar.calendarView.widget;

/** Told once all the pages of a pager have been built. */
public interface OnViewPagerInflated {
    void onInflated();
}
