/*
 * Builds a three-column all-day date picker of year, month and day wheels from a layout. A wheel
 * index always maps to a value as the column's minimum plus the index. Scrolling the year or month
 * column rebuilds the day column for the new year and month, then reports the date. Any column's
 * selection reports a new CalendarDate through the IOnTimeChosen listener. The constructor's call
 * order matters: initView must run first, because bindListeners and initAdapters use the wheels
 * and the context it stores. setDate moves the wheels without notifying the listener, and
 * highlightColumns and unhighlightColumns switch the centre text between red and grey.
 */
package com.ss.android.lark.calendar.event.append.widget.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.event.append.widget.pickerview.adapter.CustomNumericWheelAdapter;
import com.ss.android.lark.calendar.event.append.widget.pickerview.adapter.DayWeekWheelAdapter;
import com.ss.android.lark.calendar.event.append.widget.pickerview.adapter.StringWheelAdapter;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.ResUtil;

import java.util.Arrays;
import java.util.List;

public class AllDayWheelTime extends BaseWheelView {
    private String[] weekNames, littleMonthNames, bigMonthNames;
    private WheelView leftWheel, middleWheel, rightWheel;
    /**
     * Lower bounds that turn wheel indices into values and back, e.g. year index 124 is 1900 + 124
     * = 2024 and day index 14 is day 15.
     */
    private int minYear = 1900, maxYear = 2100, minMonth = 1, maxMonth = 12, minDay = 1, maxDay = 31;
    private List<String> littleMonthList, bigMonthList;
    private String[] monthAbbrs;
    private Context context;
    private View rootView;
    private IOnTimeChosen timeChosenListener;
    private CalendarDate selectedDate;


    public AllDayWheelTime(Context context, ViewGroup viewGroup, IOnTimeChosen timeChosen) {
        this.timeChosenListener = timeChosen;
        // Loaded before the view is built, because initAdapters feeds these month abbreviations to
        // the middle wheel.
        monthAbbrs = ResUtil.getStringArray(R.array.Lark_Calendar_MonthAbbr);
        initView(context, viewGroup);
        bindListeners();
        initAdapters();
    }

    // 初始化View
    private void initView(Context context, ViewGroup container) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_wheels_year_month_date, container, false);
        leftWheel = rootView.findViewById(R.id.wheel_left);
        middleWheel = rootView.findViewById(R.id.wheel_middle);
        rightWheel = rootView.findViewById(R.id.wheel_right);

        leftWheel.setTextColorCenter(this.context.getResources().getColor(R.color.lkui_grey_8));
        middleWheel.setTextColorCenter(this.context.getResources().getColor(R.color.lkui_grey_8));
        rightWheel.setTextColorCenter(this.context.getResources().getColor(R.color.lkui_grey_8));
    }

    // 初始化Adapters
    private void initAdapters() {
        bigMonthNames = context.getResources().getStringArray(R.array.month_big);
        littleMonthNames = context.getResources().getStringArray(R.array.month_little);


        bigMonthList = Arrays.asList(bigMonthNames);
        littleMonthList = Arrays.asList(littleMonthNames);
        weekNames = context.getResources().getStringArray(R.array.weeks);

        leftWheel.setLabel(context.getResources().getString(R.string.Calendar_TimeFormat_Year));
        leftWheel.isCenterLabel(false);
        leftWheel.setAdapter(new CustomNumericWheelAdapter(minYear, maxYear));
        middleWheel.setAdapter(new StringWheelAdapter(Arrays.asList(monthAbbrs)));
        middleWheel.isCenterLabel(false);
        // The first day adapter is built for January of minYear; setDate or a year or month
        // selection later replaces it with one for the chosen month.
        rightWheel.setAdapter(new DayWeekWheelAdapter(minYear, minMonth, weekNames, bigMonthList, littleMonthList));
    }

    // 绑定滚轮的监听回调
    private void bindListeners() {

        OnItemSelectedListener yearItemSelectedListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int selectedYear = index + minYear;
                // The day column is rebuilt for the new year with the month still shown in the
                // middle wheel, so its items match that year and month.
                refreshDayAdapter(selectedYear, middleWheel.getCurrentItem() + minMonth);


                // Notified after the refresh, so the day index read back has already been clamped
                // to the new month's length.
                notifyTimeChanged();
            }
        };

        OnItemSelectedListener monthItemSelectedListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int selectMonth = index + minMonth;
                refreshDayAdapter(leftWheel.getCurrentItem() + minYear, selectMonth);
                notifyTimeChanged();
            }
        };

        OnItemSelectedListener dayItemSelectedListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                notifyTimeChanged();
            }
        };

        leftWheel.setOnItemSelectedListener(yearItemSelectedListener);
        middleWheel.setOnItemSelectedListener(monthItemSelectedListener);
        rightWheel.setOnItemSelectedListener(dayItemSelectedListener);
    }

    private void notifyTimeChanged() {
        // Only year, month and day are set from the wheels, so the time fields keep whatever a new
        // CalendarDate holds after roundSecond. For example, indices 124, 1, 14 give 2024, month
        // 2, day 15.
        CalendarDate ca = new CalendarDate();
        CalendarDate.roundSecond(ca);
        ca.setYear(minYear + leftWheel.getCurrentItem());
        ca.setMonth(minMonth + middleWheel.getCurrentItem());
        ca.setMonthDay(minDay + rightWheel.getCurrentItem());
        timeChosenListener.onTimeChosen(ca);
    }

    /**
     * 切换月份后更新"日"的Adapter
     */
    private void refreshDayAdapter(int year, int month) {
        // Read before the adapter is swapped, because the new adapter may be shorter.
        int lastChosenDayPosition = rightWheel.getCurrentItem();
        rightWheel.setAdapter(new DayWeekWheelAdapter(year, month, weekNames, bigMonthList, littleMonthList));
        // 由大的月份改到小的月份，如果所选日子超过新的最大值，取新的最大值
        int listSize = rightWheel.getAdapter().getItemsCount();
        // For example, day 31 is index 30; switching to a month with 30 items clamps it to index
        // 29, the 30th.
        if (lastChosenDayPosition > listSize - 1) {
            lastChosenDayPosition = rightWheel.getAdapter().getItemsCount() - 1;
        }
        rightWheel.setCurrentItem(lastChosenDayPosition);
    }


    public View getView() {
        return rootView;
    }

    public void highlightColumns() {
        leftWheel.setTextColorCenter(this.context.getResources().getColor(R.color.lkui_red_6));
        middleWheel.setTextColorCenter(this.context.getResources().getColor(R.color.lkui_red_6));
        rightWheel.setTextColorCenter(this.context.getResources().getColor(R.color.lkui_red_6));
        leftWheel.invalidate();
        middleWheel.invalidate();
        rightWheel.invalidate();
    }

    public void unhighlightColumns() {
        leftWheel.setTextColorCenter(this.context.getResources().getColor(R.color.lkui_grey_8));
        middleWheel.setTextColorCenter(this.context.getResources().getColor(R.color.lkui_grey_8));
        rightWheel.setTextColorCenter(this.context.getResources().getColor(R.color.lkui_grey_8));
        leftWheel.invalidate();
        middleWheel.invalidate();
        rightWheel.invalidate();
    }

    @Override
    public void setDate(CalendarDate ca) {
        // Positions the wheels without calling the listener. The day adapter is rebuilt for the
        // given year and month before the day is set, so the day index fits that month; 2024-03-05
        // gives indices 124, 2 and 4.
        this.selectedDate = ca;
        int year = selectedDate.getYear();
        int month = selectedDate.getMonth();
        int day = selectedDate.getMonthDay();
        leftWheel.setCurrentItem(year - minYear);
        middleWheel.setCurrentItem(month - minMonth);
        rightWheel.setAdapter(new DayWeekWheelAdapter(year, month, weekNames, bigMonthList, littleMonthList));
        rightWheel.setCurrentItem(day - minDay);
    }
}
