/*
 * Draws a grid of seven columns and getRowNum rows starting at startDate, handing each cell to the
 * IDayRender as a Day with its select, date and month states and its event colours. The dates are
 * set from outside through the setters; drawing before startDate is set draws nothing. Its height
 * is the number of rows times the render's cell height. A finger lifted on a cell selects that
 * date, redraws, and reports the date and then its row to the listener.
 */
package com.ss.android.lark.calendar.calendarView.list.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.list.viewdata.CalendarAttr;
import com.ss.android.lark.calendar.calendarView.list.viewdata.Day;

import java.util.ArrayList;
import java.util.List;

/**
 * The month calendar above the list of events: the weeks from startDate to endDate, each day drawn
 * by the day render (its number, today, the selection, a dot per event colour). A tap selects the
 * day and reports it with its week's row.
 */
public class MonthView extends View {

    private final IDayRender dayRender;
    /**
     * The date whose month counts as the current month; when null, the month of the day a week
     * after startDate is used.
     */
    private CalendarDate seedDate;
    private CalendarDate startDate;
    private CalendarDate endDate;
    private CalendarDate selectDate;
    private CalendarDate currentDate;
    /**
     * Hides the selection without forgetting selectDate; setSelectDate turns it off again.
     */
    private boolean selectionCleared;
    /**
     * Never null: setDayEventColors replaces null with an empty map.
     */
    private SparseArray<List<Integer>> dayEventColors = new SparseArray<>();
    private OnMonthDayViewSelectListener selectListener;

    public MonthView(Context context, IDayRender dayRender) {
        super(context);
        this.dayRender = dayRender;
    }

    public void setSeedDate(CalendarDate seedDate) {
        this.seedDate = seedDate;
    }

    public CalendarDate getSeedDate() {
        return seedDate;
    }

    public void setStartDate(CalendarDate startDate) {
        this.startDate = startDate;
    }

    public CalendarDate getStartDate() {
        return startDate;
    }

    public void setEndDate(CalendarDate endDate) {
        this.endDate = endDate;
    }

    public CalendarDate getEndDate() {
        return endDate;
    }

    public void setSelectDate(CalendarDate selectDate) {
        this.selectDate = selectDate;
        // A new selection is shown even after clearSelection.
        this.selectionCleared = false;
    }

    public CalendarDate getSelectDate() {
        return selectDate;
    }

    public void setCurrentDate(CalendarDate currentDate) {
        this.currentDate = currentDate;
    }

    /** The colours of each day's events, by Julian day. */
    public void setDayEventColors(SparseArray<List<Integer>> dayEventColors) {
        this.dayEventColors = dayEventColors != null ? dayEventColors : new SparseArray<List<Integer>>();
    }

    public void setOnMonthDayViewSelectListener(OnMonthDayViewSelectListener listener) {
        this.selectListener = listener;
    }

    /** No day is shown selected (until a date is selected again). */
    public void clearSelection() {
        selectionCleared = true;
        invalidate();
    }

    public void refresh() {
        // requestLayout as well as invalidate, because new dates can change the row count and so
        // the height.
        requestLayout();
        invalidate();
    }

    /** The number of weeks shown. */
    public int getRowNum() {
        if (startDate == null || endDate == null) {
            return 0;
        }
        // Counts weeks inclusively: startDate at Julian day 100 and endDate at 134 give 34 / 7 + 1
        // = 5 rows.
        return (endDate.getJulianDay() - startDate.getJulianDay()) / 7 + 1;
    }

    /** The week of the selected day, or 0 when it is not shown. */
    public int getSelectRowIndex() {
        if (startDate == null || selectDate == null) {
            return 0;
        }
        int diff = selectDate.getJulianDay() - startDate.getJulianDay();
        // A selected day before startDate or past the last row gives 0, the same as the first row.
        return diff < 0 || diff / 7 >= getRowNum() ? 0 : diff / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // At least one row tall, so a view without dates still takes one cell's height.
        setMeasuredDimension(width, Math.max(1, getRowNum()) * dayRender.getCellViewHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN is consumed so that the matching ACTION_UP is delivered here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && startDate != null && getWidth() > 0) {
            // A width of 700 and x of 350 give column 3; row is y over the cell height, clamped to
            // the last row, and 0 when there are no rows.
            int column = Math.max(0, Math.min(6, (int) (event.getX() * 7 / getWidth())));
            int row = Math.max(0, Math.min(getRowNum() - 1, (int) (event.getY() / dayRender.getCellViewHeight())));
            CalendarDate date = startDate.addDay(row * 7 + column);
            setSelectDate(date);
            invalidate();
            // The date is reported before its row.
            if (selectListener != null) {
                selectListener.onDateSelected(date);
                selectListener.onRowSelected(row);
            }
            // Lets the click and accessibility handling of View run for the tap.
            performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (startDate == null) {
            return;
        }
        // The month is computed once, before the cells are walked.
        int month = seedDate != null ? seedDate.getMonth() : startDate.addDay(7).getMonth();
        int rows = getRowNum();
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < 7; col++) {
                CalendarDate date = startDate.addDay(row * 7 + col);
                // A day is shown selected only when it matches selectDate and the selection is not
                // cleared.
                CalendarAttr.SelectState select = !selectionCleared && selectDate != null && selectDate.sameDay(date)
                        ? CalendarAttr.SelectState.SELECT : CalendarAttr.SelectState.UN_SELECT;
                CalendarAttr.DateState dateState;
                // With no currentDate every day is drawn as a future date.
                if (currentDate != null && currentDate.sameDay(date)) {
                    dateState = CalendarAttr.DateState.CURRENT_DATE;
                } else if (currentDate != null && date.getJulianDay() < currentDate.getJulianDay()) {
                    dateState = CalendarAttr.DateState.PAST_DATE;
                } else {
                    dateState = CalendarAttr.DateState.FUTURE_DATE;
                }
                // A day outside the month that comes before the second week's first day is
                // LAST_MONTH; any other such day is NEXT_MONTH.
                CalendarAttr.MonthState monthState = date.getMonth() == month ? CalendarAttr.MonthState.CURRENT_MONTH
                        : (date.getJulianDay() < startDate.addDay(7).getJulianDay()
                        ? CalendarAttr.MonthState.LAST_MONTH : CalendarAttr.MonthState.NEXT_MONTH);
                Day day = new Day(select, dateState, monthState, date, row, col);
                List<Integer> colors = dayEventColors.get(date.getJulianDay());
                // A day without colours gets an empty list, so the render never receives null.
                day.setEventIndexes(colors != null ? colors : new ArrayList<Integer>());
                dayRender.drawDay(canvas, day);
            }
        }
    }
}
