/*
 * Month-grid chip that adds a row and column position and a flag for whether it falls in the
 * displayed month. getTitle returns the raw title field, skipping the list day-count suffix, while
 * getBaseTitle returns the suffixed list title.
 */
package com.ss.android.lark.calendar.calendarView.entity;

public class MonthEventChipViewData extends ListEventChipViewData{
    private int rowIndex;
    private int columnIndex;
    /**
     * 如果在当前月份中，为true
     */
    private boolean inCurrentMonth;

    public MonthEventChipViewData(EventChipViewData eventChipViewData) {
        super(eventChipViewData);
    }

    /**
     * 仅在月视图中使用
     *
     * @return 月视图中显示event占据的行
     */
    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    /**
     * 仅在月视图中使用
     *
     * @return 月视图中显示event占据的列
     */
    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    /**
     * 如果在当前月份中，返回true
     */
    public boolean isInCurrentMonth() {
        return inCurrentMonth;
    }

    public void setInCurrentMonth(boolean inCurrentMonth) {
        this.inCurrentMonth = inCurrentMonth;
    }

    @Override
    public String getTitle() {
        // Reads the field directly, so busy-only events show the "calendar name, Busy/Reserved"
        // form and not displayTitle.
        return this.title;
    }

    public String getBaseTitle() {
        return super.getTitle();
    }
}
