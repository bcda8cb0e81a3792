package com.ss.android.lark.calendar.calendarView.dragdrop;

import com.ss.android.dragger.DragTargetOption;

/**
 * The drag options of the calendar's drag targets: chips are picked up by a long press (no hint
 * when they leave a layer); edit handles move at a touch, without a floating copy.
 */
public class DragTargetOptionBuilder {

    public enum Style {
        LONG_PRESS_NO_DRAG_EXIT_HINT,
        TOUCH_DOWN_NO_DRAG_VIEW
    }

    public static DragTargetOption build(Style style) {
        switch (style) {
            case TOUCH_DOWN_NO_DRAG_VIEW:
                return new DragTargetOption(false, false, true);
            case LONG_PRESS_NO_DRAG_EXIT_HINT:
            default:
                return new DragTargetOption(true, true, false);
        }
    }
}
