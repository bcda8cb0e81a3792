package com.ss.android.lark.calendar.calendarView.entity.chipstate;

/**
 * How an event chip looks for the user's reply to the event: its fill, text and border colours,
 * whether it is striped (maybe) and whether its title is struck through (declined).
 */
public abstract class BaseEventChipViewAttribute {
    protected final int eventColor;
    protected final int calColor;
    protected final int titleColor;

    protected BaseEventChipViewAttribute(int eventColor, int calColor, int titleColor) {
        this.eventColor = eventColor;
        this.calColor = calColor;
        this.titleColor = titleColor;
    }

    /** The chip's fill. */
    public abstract int getBackgroundColor();

    /** The colour of the chip's texts. */
    public abstract int getTextColor();

    /** The colour of the chip's outline; 0 draws none. */
    public int getBorderColor() {
        return 0;
    }

    /** The colour of the bar on the chip's left edge. */
    public int getIndicatorColor() {
        return calColor;
    }

    public boolean isStriped() {
        return false;
    }

    public boolean isStrikeThrough() {
        return false;
    }

    /** Same kind of state with the same colours: a chip drawn with one looks as with the other. */
    public boolean isSameAs(BaseEventChipViewAttribute other) {
        return other != null && other.getClass() == getClass() && other.eventColor == eventColor
                && other.calColor == calColor && other.titleColor == titleColor;
    }
}
