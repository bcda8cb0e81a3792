/*
 * Moves the event's colour from the fill to the outline, since getBorderColor returns eventColor
 * here instead of 0; the left bar keeps calColor and the text keeps titleColor.
 */
package com.ss.android.lark.calendar.calendarView.entity.chipstate;

import android.graphics.Color;

/** An invitation not yet answered: white, outlined in the event's colour. */
public class NeedActionState extends BaseEventChipViewAttribute {
    public NeedActionState(int eventColor, int calColor, int titleColor) {
        super(eventColor, calColor, titleColor);
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public int getTextColor() {
        return titleColor;
    }

    @Override
    public int getBorderColor() {
        return eventColor;
    }
}
