package com.ss.android.lark.calendar.calendarView.dragdrop;

import android.content.Context;

import com.ss.android.lark.calendar.calendarView.widget.EventChipView;

/**
 * The proposed new event after a tap on an empty hour: a blank chip with the edit handles; tapped,
 * it opens the event editor at its time.
 */
public class AppendEventChipDragHandle extends EventChipDragHandle {
    public AppendEventChipDragHandle(Context context, EventChipView chipView) {
        super(context, chipView);
    }
}
