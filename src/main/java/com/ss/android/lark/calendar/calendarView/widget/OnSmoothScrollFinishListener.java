package com.ss.android.lark.calendar.calendarView.widget;

/** Told when a pager's programmatic smooth scroll has come to rest. */
public interface OnSmoothScrollFinishListener {
    void onSmoothScrollFinish();
}
