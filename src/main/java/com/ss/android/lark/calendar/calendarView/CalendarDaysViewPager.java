package com.ss.android.lark.calendar.calendarView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ss.android.lark.calendar.calendarView.widget.InfiniteViewPager;

/**
 * The pager of the day and three-day pages. While an event is dragged (or one of its edges) the
 * pages do not turn: the pager listens to the pages' drags.
 */
public class CalendarDaysViewPager extends InfiniteViewPager implements CalendarDaysContract.OnEventDrag {

    private boolean eventDragging;

    public CalendarDaysViewPager(Context context) {
        super(context);
    }

    public CalendarDaysViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onEventDragStart() {
        eventDragging = true;
    }

    @Override
    public void onEventDragEnd() {
        eventDragging = false;
    }

    @Override
    public void onEventHandleDragMove(int type, int offsetX, int offsetY) {
    }

    public boolean isEventDragging() {
        return eventDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !eventDragging && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !eventDragging && super.onTouchEvent(ev);
    }
}
