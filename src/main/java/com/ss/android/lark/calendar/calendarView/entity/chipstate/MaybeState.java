/*
 * Uses the same colours as NormalState, and only isStriped differs; isSameAs still tells it apart
 * from NormalState because it compares classes.
 */
package com.ss.android.lark.calendar.calendarView.entity.chipstate;

/** An invitation answered maybe: the event's colour, striped. */
public class MaybeState extends BaseEventChipViewAttribute {
    public MaybeState(int eventColor, int calColor, int titleColor) {
        super(eventColor, calColor, titleColor);
    }

    @Override
    public int getBackgroundColor() {
        return eventColor;
    }

    @Override
    public int getTextColor() {
        return titleColor;
    }

    @Override
    public boolean isStriped() {
        return true;
    }
}
