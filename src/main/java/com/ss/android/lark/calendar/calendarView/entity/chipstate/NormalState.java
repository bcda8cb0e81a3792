package com.ss.android.lark.calendar.calendarView.entity.chipstate;

/** An accepted event (or one of the user's own): filled with the event's colour. */
public class NormalState extends BaseEventChipViewAttribute {
    public NormalState(int eventColor, int calColor, int titleColor) {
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
}
