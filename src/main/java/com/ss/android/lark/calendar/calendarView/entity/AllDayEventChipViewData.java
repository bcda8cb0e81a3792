package com.ss.android.lark.calendar.calendarView.entity;

/**
 * Copies the fields derived from the instance, plus the line index, from the given chip. Row and
 * column stay 0 until they are set.
 */
public class AllDayEventChipViewData extends EventChipViewData{
    private int row;
    private int column;
    private int slot;

    public AllDayEventChipViewData(EventChipViewData eventChipViewData) {
        super(eventChipViewData);
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    /** The all-day row the chip is drawn in (chips sharing days get different rows). */
    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }
}
