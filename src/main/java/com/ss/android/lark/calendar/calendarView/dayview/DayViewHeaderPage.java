/*
 * One week row of the day-view header: seven equal-width cells filled with consecutive dates from
 * a start date. Callers set the start date, today and the selected date, then call refresh.
 * refresh turns the distance from the start to today into an offset, and bindDates uses it to
 * colour each cell as past, today or future and to circle the selected day. Tapping a cell whose
 * date differs from the selected date reports the old and new dates to the listener. The page
 * never changes its own selection.
 */
package com.ss.android.lark.calendar.calendarView.dayview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.calendar.utils.ResUtil;
import com.ss.android.lark.log.Log;

public class DayViewHeaderPage extends LinearLayout {
    /**
     * This is not null-checked, so it must be set before a cell with an unselected date can be
     * tapped.
     */
    private onHeaderItemClickedListener itemClickedListener;
    /**
     * Used for the date numbers. It stays null unless the two-argument constructor assigns it, and
     * that constructor does so before init builds the cells.
     */
    private Typeface typeface;
    private CalendarDate selectedDate;
    private CalendarDate startDate;
    private CalendarDate currentDate;

    private final String logTag = DayViewHeaderPage.class.getSimpleName();
    public DayViewHeaderPage(Context context) {
        super(context);

        init(context);
    }

    public DayViewHeaderPage(Context context, Typeface typeface) {
        super(context);
        this.typeface = typeface;
        init(context);
    }

    public DayViewHeaderPage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    /**
     * Indexed by CalendarDate.getWeekDay() minus one, so getWeekDay is taken to be 1-based.
     */
    private String[] weekTexts;

    public void setCurrentDate(CalendarDate currentDate) {
        this.currentDate = currentDate;
    }

    public void setSelectedDate(CalendarDate selectedDate) {
        this.selectedDate = selectedDate;
    }

    /**
     * startDate, currentDate and selectedDate must all be set first.
     * startDate.dayDiff(currentDate) becomes the first cell's offset from today.
     */
    public void refresh() {
        bindDates(startDate, startDate.dayDiff(currentDate), selectedDate);
    }

    private void init(Context context) {
        weekTexts = ResUtil.getStringArray(R.array.week_text);

        addWeekViews(context);
    }

    private void addWeekViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < 7; i++) {
            // The view is inflated without attaching it, so the weighted params above are in place
            // before addView.
            DayViewDateWeek dayWeek = (DayViewDateWeek) inflater.inflate(R.layout.view_day_date_week, this, false);
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            dayWeek.setLayoutParams(params);

            // date day
            dayWeek.setDateTypeFace(this.typeface);

            addView(dayWeek);
        }
    }

    /**
     * Child i gets firstDate plus i days and the offset currentDayOffset + i. For example, an
     * offset of -3 makes cells 0–2 past, cell 3 today and cells 4–6 future. Each date is also
     * stored as the view's tag, and the click handler reads it back from there.
     */
    public void bindDates(CalendarDate firstDate, int currentDayOffset, CalendarDate selectedDate) {
        int size = this.getChildCount();
        CalendarDate date = firstDate;
        for (int i = 0; i < size; i++) {
            DayViewDateWeek dateView = (DayViewDateWeek) getChildAt(i);

            final CalendarDate mDate = date;

            // date day
            dateView.setDateDay(String.valueOf(mDate.getMonthDay()));
            dateView.setTag(mDate);

            // week day
            dateView.setWeekDay(weekTexts[date.getWeekDay() - 1]);

            dateView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(logTag, LogMessageUtil.getLogMessage("oneClickTime"));
                    CalendarDate date = (CalendarDate) v.getTag();
                    // The check uses the page's selectedDate field at the moment of the tap, not
                    // the value passed to bindDates.
                    if (!date.sameDay(DayViewHeaderPage.this.selectedDate)) {
                        itemClickedListener.onHeaderItemClicked(DayViewHeaderPage.this.selectedDate, date);
                    }
                }
            });

            // Selection here is judged by the selectedDate parameter, which can differ from the
            // field if bindDates is called directly.
            styleWeekDay(dateView, currentDayOffset + i, mDate.sameDay(selectedDate));

            date = date.addDay(1);
        }
    }

    /**
     * Today (offset 0) has a blue weekday label. Its date is white-on-blue-circle when selected
     * and blue text otherwise. Past cells use grey_4 and future cells grey_8, with a gray circle
     * behind a selected date. Every branch sets the background, using 0 to clear it, because the
     * same cells are restyled on each refresh and would otherwise keep an old circle.
     */
    private void styleWeekDay(DayViewDateWeek dayWeek, int currentOffset, boolean isSelected) {
        // 是今天
        if (currentOffset == 0) {
            dayWeek.setWeekDayTextColor(ResUtil.getColor(R.color.lkui_blue_6));
            if (isSelected) {
                dayWeek.setDateDayTextColor(ResUtil.getColor(R.color.lkui_grey_1));
                dayWeek.setDateDayBackground(R.drawable.bg_blue_circle);
            } else {
                dayWeek.setDateDayTextColor(ResUtil.getColor(R.color.lkui_blue_6));
                dayWeek.setDateDayBackground(0);
            }
        }

        // 在今天之前
        else if (currentOffset < 0) {
            dayWeek.setWeekDayTextColor(ResUtil.getColor(R.color.lkui_grey_4));
            dayWeek.setDateDayTextColor(ResUtil.getColor(R.color.lkui_grey_4));
            if (isSelected) {
                dayWeek.setDateDayBackground(R.drawable.bg_gray_circle);
            } else {
                dayWeek.setDateDayBackground(0);
            }
        }

        // 在今天之后
        else {
            dayWeek.setWeekDayTextColor(ResUtil.getColor(R.color.lkui_grey_8));
            dayWeek.setDateDayTextColor(ResUtil.getColor(R.color.lkui_grey_8));
            if (isSelected) {
                dayWeek.setDateDayBackground(R.drawable.bg_gray_circle);
            } else {
                dayWeek.setDateDayBackground(0);
            }
        }
    }

    public CalendarDate getStartDate() {
        return startDate;
    }

    public void setStartDate(CalendarDate weekStartTime) {
        this.startDate = weekStartTime;
    }

    public void setOnItemClickedListener(onHeaderItemClickedListener itemClickedListener) {
        this.itemClickedListener = itemClickedListener;
    }

    // ========================================================================================
    // -------------------------------->  INTERFACE  <----------------------------------------
    // ========================================================================================
    public interface onHeaderItemClickedListener {
        /**
         * oldDate is the page's selected date when the tap happens and newDate is the tapped
         * cell's date. The two are never the same day.
         */
        void onHeaderItemClicked(CalendarDate oldDate, CalendarDate newDate);
    }
}
