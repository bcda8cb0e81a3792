/*
 * Holds one calendar day item: its selection, past-or-future and month states, its date and Julian
 * day number, a position, and the indexes of its events. Apart from the Julian day and position,
 * every value can be changed after construction through setters.
 */
package com.ss.android.lark.calendar.calendarView.list.viewdata;

import com.ss.android.lark.calendar.calendarView.CalendarDate;

import java.util.List;

/**
 * 单个日期Item的数据结构
 */

public class Day {

    private CalendarAttr.SelectState selectState;
    private CalendarAttr.DateState dateState;
    private CalendarAttr.MonthState monthState;
    private CalendarDate date;
    /**
     * Has no setter, so a later setDate call leaves this number as it was.
     */
    private int julianDay;
    private int position;

    private List<Integer> eventIndexes;  // 当前天对应事件在列表中的位置

    /**
     * The event indexes are not taken here and stay null until setEventIndexes is called.
     */
    public Day(CalendarAttr.SelectState selectState, CalendarAttr.DateState dateState,
               CalendarAttr.MonthState monthState, CalendarDate date,  int julianDay,int position) {
        this.selectState = selectState;
        this.dateState = dateState;
        this.monthState = monthState;
        this.date = date;
        this.julianDay = julianDay;
        this.position = position;
    }


    public CalendarAttr.SelectState getSelectState() {
        return selectState;
    }

    public void setSelectState(CalendarAttr.SelectState selectState) {
        this.selectState = selectState;
    }

    public CalendarAttr.DateState getDateState() {
        return dateState;
    }

    public void setDateState(CalendarAttr.DateState dateState) {
        this.dateState = dateState;
    }

    public CalendarAttr.MonthState getMonthState() {
        return monthState;
    }

    public void setMonthState(CalendarAttr.MonthState monthState) {
        this.monthState = monthState;
    }

    public CalendarDate getDate() {
        return date;
    }

    public void setDate(CalendarDate date) {
        this.date = date;
    }

    public int getJulianDay() {
        return julianDay;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns null until setEventIndexes has been called. The caller gets the stored list itself,
     * so changing it changes this day.
     */
    public List<Integer> getEventIndexes() {
        return eventIndexes;
    }

    public void setEventIndexes(List<Integer> eventIndexes) {
        this.eventIndexes = eventIndexes;
    }


}
