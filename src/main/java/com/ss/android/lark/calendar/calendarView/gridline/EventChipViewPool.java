package com.ss.android.lark.calendar.calendarView.gridline;

import com.ss.android.lark.calendar.calendarView.widget.EventChipView;

/** The event chips a days page reuses between loads. */
public class EventChipViewPool extends SimpleViewPool<EventChipView> {
    public EventChipViewPool(ViewFactory factory) {
        super(factory);
    }
}
