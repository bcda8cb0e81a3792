/*
 * Draws the chip like an accepted one, with the event's fill and the title colour, and only
 * strikes the title through; the outline stays 0 and the left bar keeps calColor.
 */
package com.ss.android.lark.calendar.calendarView.entity.chipstate;

/** A declined invitation: the event's colour, its title struck through. */
public class DeclineState extends BaseEventChipViewAttribute {
    public DeclineState(int eventColor, int calColor, int titleColor) {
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
    public boolean isStrikeThrough() {
        return true;
    }
}
