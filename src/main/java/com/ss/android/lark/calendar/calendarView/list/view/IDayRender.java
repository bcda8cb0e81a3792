package com.ss.android.lark.calendar.calendarView.list.view;

import android.graphics.Canvas;
import android.graphics.Typeface;

import com.ss.android.lark.calendar.calendarView.list.viewdata.Day;

/**
 * Paints one day cell of the list view's week and month grids onto the grid's canvas; the grid
 * asks it for the size of a cell.
 */
public interface IDayRender {

    void drawDay(Canvas canvas, Day day);

    void setTypeFace(Typeface typeface);

    int getCellViewWidth();

    int getCellViewHeight();
}
