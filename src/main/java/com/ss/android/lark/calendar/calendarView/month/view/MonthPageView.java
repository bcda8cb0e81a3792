package com.ss.android.lark.calendar.calendarView.month.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.CalendarDaysContract;
import com.ss.android.lark.calendar.calendarView.entity.MonthEventChipViewData;
import com.ss.android.lark.calendar.calendarView.month.MonthDayPagerAdapter;
import com.ss.android.lark.calendar.calendarView.month.OnMonthDayViewSelectListener;
import com.ss.android.lark.calendar.calendarView.widget.OnViewPagerChange;

import java.util.ArrayList;
import java.util.List;

/**
 * One month of the month view: six weeks from the week of the month's first day, each day with
 * its number and first events. Tapping a day selects it and opens, under its week, the list of
 * that day's events (a pager over the days of the week); tapping the selected day again closes it.
 */
public class MonthPageView extends LinearLayout {

    public static final int ROW_COUNT = 6;

    private final CalendarDaysContract.ViewDependency viewDependency;
    private final MonthRowView[] rows = new MonthRowView[ROW_COUNT];
    private final MonthDayViewPager dayPager;
    private final MonthDayPagerAdapter dayPagerAdapter;
    private CalendarDate firstDateOfMonth;
    private CalendarDate startDate;
    private CalendarDate selectDate;
    private CalendarDate currentDate;
    private boolean showTodayCircle = true;
    private boolean expanded;
    private OnMonthDayViewSelectListener selectListener;
    private SparseArray<List<MonthEventChipViewData>> dayEvents = new SparseArray<>();
    private SparseArray<ArrayList<Integer>> eventColors = new SparseArray<>();

    public MonthPageView(Context context, CalendarDaysContract.ViewDependency viewDependency) {
        super(context);
        this.viewDependency = viewDependency;
        setOrientation(VERTICAL);
        MonthRowView.OnDayClickListener dayClick = new MonthRowView.OnDayClickListener() {
            @Override
            public void onDayClicked(MonthRowView row, int column, CalendarDate date) {
                onDaySelected(date, true);
            }
        };
        for (int i = 0; i < ROW_COUNT; i++) {
            rows[i] = new MonthRowView(context);
            rows[i].setOnDayClickListener(dayClick);
            addView(rows[i], new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dayPager = new MonthDayViewPager(context);
        dayPager.setId(View.generateViewId());
        dayPagerAdapter = new MonthDayPagerAdapter(context, null, new CalendarDate(), viewDependency);
        dayPager.setAdapter(dayPagerAdapter);
        dayPager.setVisibility(GONE);
        dayPager.setListener(new OnViewPagerChange() {
            @Override
            public void onPageSelected(int direction) {
                // The day list was swiped to the day before (1) or after (0) within the week.
                if (selectDate == null || direction == MonthDayPagerAdapter.OP_NO_OP) {
                    return;
                }
                CalendarDate date = selectDate.addDay(direction == MonthDayPagerAdapter.OP_SCROLL_2_RIGHT ? -1 : 1);
                onDaySelected(date, false);
            }
        });
    }

    public void setMonthDayViewSelectListener(OnMonthDayViewSelectListener listener) {
        this.selectListener = listener;
    }

    public void setFirstDateOfMonth(CalendarDate firstDateOfMonth) {
        this.firstDateOfMonth = firstDateOfMonth;
    }

    public CalendarDate getFirstDateOfMonth() {
        return firstDateOfMonth;
    }

    public void setStartDate(CalendarDate startDate) {
        this.startDate = startDate;
    }

    public CalendarDate getStartDate() {
        return startDate;
    }

    /** The last day shown: six weeks after the start. */
    public CalendarDate getEndDate() {
        return startDate == null ? null : startDate.addDay(ROW_COUNT * 7 - 1);
    }

    public void setSelectDate(CalendarDate selectDate) {
        this.selectDate = selectDate;
        updateSelection();
    }

    public void setSelectedDate(CalendarDate selectDate) {
        setSelectDate(selectDate);
    }

    public CalendarDate getSelectDate() {
        return selectDate;
    }

    public void setCurrentDate(CalendarDate currentDate) {
        this.currentDate = currentDate;
    }

    /** Whether today's number is circled (the page of the month that holds today). */
    public void setShowTodayCircle(boolean showTodayCircle) {
        this.showTodayCircle = showTodayCircle;
        refresh();
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Opens (under the selected day's week) or closes the list of the selected day's events. */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        placeDayPager();
    }

    /** The events of the page's days: timed, all-day (both by Julian day) and their colours. */
    public void setEventChips(SparseArray<List<MonthEventChipViewData>> instances,
                              SparseArray<List<MonthEventChipViewData>> allDayInstances,
                              SparseArray<ArrayList<Integer>> colors) {
        SparseArray<List<MonthEventChipViewData>> merged = new SparseArray<>();
        if (allDayInstances != null) {
            for (int i = 0; i < allDayInstances.size(); i++) {
                merged.put(allDayInstances.keyAt(i), new ArrayList<>(allDayInstances.valueAt(i)));
            }
        }
        if (instances != null) {
            for (int i = 0; i < instances.size(); i++) {
                List<MonthEventChipViewData> list = merged.get(instances.keyAt(i));
                if (list == null) {
                    list = new ArrayList<>();
                    merged.put(instances.keyAt(i), list);
                }
                list.addAll(instances.valueAt(i));
            }
        }
        this.dayEvents = merged;
        this.eventColors = colors != null ? colors : new SparseArray<ArrayList<Integer>>();
        refresh();
    }

    public List<MonthEventChipViewData> getDayEvents(CalendarDate date) {
        return dayEvents.get(date.getJulianDay());
    }

    /** Lays the weeks out again from the start date (after the page was given another month). */
    public void refreshView() {
        refresh();
    }

    /** Draws the weeks again (e.g. a minute later: today and the past change). */
    public void refresh() {
        if (startDate == null) {
            return;
        }
        int month = firstDateOfMonth != null ? firstDateOfMonth.getMonth() : startDate.addDay(7).getMonth();
        for (int i = 0; i < ROW_COUNT; i++) {
            rows[i].setWeek(startDate.addDay(i * 7), month);
            rows[i].setToday(currentDate, showTodayCircle);
            rows[i].setEvents(dayEvents);
        }
        updateSelection();
        if (expanded && selectDate != null) {
            dayPager.bindThreePageData(dayEvents, selectDate);
            dayPagerAdapter.refreshViewMask();
        }
    }

    private int rowOf(CalendarDate date) {
        if (startDate == null || date == null) {
            return -1;
        }
        int diff = date.getJulianDay() - startDate.getJulianDay();
        return diff < 0 || diff >= ROW_COUNT * 7 ? -1 : diff / 7;
    }

    private void updateSelection() {
        int row = rowOf(selectDate);
        for (int i = 0; i < ROW_COUNT; i++) {
            rows[i].setSelectedCol(i == row ? (selectDate.getJulianDay() - startDate.getJulianDay()) % 7 : -1);
        }
        placeDayPager();
    }

    private void onDaySelected(CalendarDate date, boolean fromTap) {
        if (date == null) {
            return;
        }
        boolean sameDay = selectDate != null && selectDate.sameDay(date);
        selectDate = date;
        if (fromTap) {
            expanded = !sameDay || !expanded;
        }
        updateSelection();
        if (selectListener != null) {
            selectListener.onDateSelected(date);
        }
    }

    /** Puts the day list right under the selected day's week, or takes it away. */
    private void placeDayPager() {
        int row = rowOf(selectDate);
        if (dayPager.getParent() != null) {
            removeView(dayPager);
        }
        dayPager.setOpened(expanded && row >= 0);
        if (!expanded || row < 0) {
            dayPager.setVisibility(GONE);
            return;
        }
        addView(dayPager, row + 1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(160 * getResources().getDisplayMetrics().density)));
        dayPager.setVisibility(VISIBLE);
        dayPager.setSelectedRowView(rows[row]);
        dayPager.setSelectedCol((selectDate.getJulianDay() - startDate.getJulianDay()) % 7);
        dayPager.setSelectedDate(selectDate);
        dayPager.bindThreePageData(dayEvents, selectDate);
    }
}
