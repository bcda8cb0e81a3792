/*
 * Keeps today's date and a selected date, and steps the selection backward or forward by dayOffset
 * days. getPreviousDate and getNextDate compute the same step without changing the selection.
 */
package com.ss.android.lark.calendar.calendarView;

/**
 * 日历日期切换逻辑类
 *
 */
public class CalendarDateLogic {


    private int dayOffset;
    /**
     * 当前日期
     */
    private CalendarDate today;

    /**
     * 选择的日期
     */
    private CalendarDate selectedDate;

    /**
     * 构造函数
     * @param day 每次切换的day
     */
    public CalendarDateLogic(int day) {
        dayOffset = day;
        today = new CalendarDate();
        // today and the selection start as two separately constructed dates.
        setSelectedDate(new CalendarDate());
    }

    public CalendarDate getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(CalendarDate selectedDate) {
        this.selectedDate = selectedDate;
    }

    public void resetToToday() {
        // The selection becomes the same today object, not a copy.
        setSelectedDate(today);
    }

    public void setDayOffset(int day) {
        dayOffset = day;
    }

    public boolean isTodaySelected() {
        return today.sameDay(selectedDate);
    }

    /**
     * Compares the stored today with a freshly built date, so it turns true once the day has
     * rolled over since construction or the last refreshToday.
     */
    public boolean isNotToday() {
        CalendarDate innerToday = new CalendarDate();
        return !today.sameDay(innerToday);
    }

    public CalendarDate getToday() {
        return today;
    }

    public void refreshToday() {
        today =  new CalendarDate();
    }

    public void moveToPrevious(){
        setSelectedDate(this.selectedDate.addDay(-dayOffset));
    }

    public void moveToNext() {
        setSelectedDate(this.selectedDate.addDay(dayOffset));
    }

    public CalendarDate getPreviousDate(){
        return this.selectedDate.addDay(-dayOffset);

    }

    public CalendarDate getNextDate(){
        return this.selectedDate.addDay(dayOffset);

    }
}
