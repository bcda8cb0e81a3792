package com.ss.android.lark.calendar.calendarView.dragdrop;

import android.widget.FrameLayout;

import com.ss.android.lark.calendar.calendarView.CalendarDaysContract;

/**
 * Drags one of the two round handles of the chip being edited, which changes its start (top) or
 * end (bottom). The chip never gets shorter than the handle's radius; each change of its size is
 * shown as the selected time range.
 */
public class CircleDragEventHandler<T extends AbstractCircleDragHandle> extends AbsDragEventHandler<T> {

    protected int clampHeight(int height, int minValidHeight) {
        return Math.max(height, minValidHeight);
    }

    /** The chip now covers lp (in the layer): its time range is shown as selected. */
    protected void onChipLayoutChanged(FrameLayout.LayoutParams lp) {
        CalendarDaysContract.OnEventSelected selected = findProvider(CalendarDaysContract.OnEventSelected.class);
        IEventChipGridLine gridLine = findProvider(IEventChipGridLine.class);
        if (selected != null && gridLine != null) {
            selected.onSelected(gridLine.snapToLine(lp.leftMargin), lp.topMargin, lp.topMargin + lp.height);
        }
    }

    @Override
    public void clear() {
        CalendarDaysContract.OnEventSelected selected = findProvider(CalendarDaysContract.OnEventSelected.class);
        if (selected != null) {
            selected.onUnselected();
        }
    }
}
