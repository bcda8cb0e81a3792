/*
 * Builds a date, hour and minute picker whose day column counts days forward from local midnight
 * of 2010-01-01. The hours run 0 to 23 and the minutes 0 to 55 in steps of 5. Any column's
 * selection rebuilds a CalendarDate by offsetting the start date by the day index, the hour and
 * the minute index times the step, then hands it to the IOnTimeChosen listener. setDate does the
 * reverse: it gets the day index from daysBetween and rounds the minutes up to the next step,
 * carrying into the hour and the day.
 */
package com.ss.android.lark.calendar.event.append.widget.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.event.append.widget.pickerview.adapter.CustomNumericWheelAdapter;
import com.ss.android.lark.calendar.event.append.widget.pickerview.adapter.DateWheelAdapter;
import com.ss.android.lark.calendar.impl.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HourMinuteWheelTime extends BaseWheelView {
    private String[] weekNames;
    private WheelView dayWheel, hourWheel, minuteWheel;
    private CustomNumericWheelAdapter minuteAdapter;
    private IOnTimeChosen timeChosenListener;
    /**
     * Parses in the default time zone, and daysBetween uses this same zone, so day indices follow
     * local calendar days.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Date startDate, endDate;
    private View rootView;
    private Context context;
    private long millisPerDay = 86400000L;
    private CalendarDate selectedDate;


    public HourMinuteWheelTime(Context context, ViewGroup viewGroup, IOnTimeChosen timeChosen) {
        this.timeChosenListener = timeChosen;
        initView(context, viewGroup);
        bindListeners();
        initAdapters();
    }

    // 初始化Adapters
    private void initAdapters() {
        weekNames = context.getResources().getStringArray(R.array.weeks);
        try {
            // Parsed as local midnight, which is day index 0 and hour 0 for the wheels.
            startDate = dateFormat.parse("2010-01-01");
            endDate = dateFormat.parse("2050-12-31");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dayWheel.setAdapter(new DateWheelAdapter(startDate, 0, 22000, weekNames));
        hourWheel.setShowTwoFigure(true);
        hourWheel.setAdapter(new CustomNumericWheelAdapter(0, 23));
        minuteWheel.setShowTwoFigure(true);
        // The minute wheel's index and minutes convert through getStep, so index 7 means 7 * 5 =
        // 35 minutes.
        minuteAdapter = new CustomNumericWheelAdapter(0, 55, 5);
        minuteWheel.setAdapter(minuteAdapter);
    }

    // 绑定滚轮的监听回调
    private void bindListeners() {
        OnItemSelectedListener itemSelected = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                notifyTimeChanged();
            }
        };

        minuteWheel.setOnItemSelectedListener(itemSelected);

        hourWheel.setOnItemSelectedListener(itemSelected);

        dayWheel.setOnItemSelectedListener(itemSelected);
    }

    private void notifyTimeChanged() {
        // The date starts at local midnight of startDate, so the hour and minute are 0 and the
        // wheel values are added straight on. Day index 3, hour 14 and minute index 6 give
        // 2010-01-04 14:30.
        CalendarDate ca = new CalendarDate(startDate);
        ca.setMonthDay(ca.getMonthDay() + dayWheel.getCurrentItem());
        ca.setHour(ca.getHour() + hourWheel.getCurrentItem());
        ca.setMinute(ca.getMinute() + minuteWheel.getCurrentItem() * minuteAdapter.getStep());
        timeChosenListener.onTimeChosen(ca);
        // Stored after the listener runs, so the listener sees the previous selectedDate if it
        // reads it back.
        selectedDate = ca;
    }

    // 初始化View
    private void initView(Context context, ViewGroup container) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_wheels_date_hour_min, container, false);
        dayWheel = rootView.findViewById(R.id.wheel_left);
        hourWheel = rootView.findViewById(R.id.wheel_middle);
        minuteWheel = rootView.findViewById(R.id.wheel_right);
        minuteWheel.setTextColorCenter(this.context.getResources().getColor(R.color.lkui_grey_8));
        hourWheel.setTextColorCenter(this.context.getResources().getColor(R.color.lkui_grey_8));
        dayWheel.setTextColorCenter(this.context.getResources().getColor(R.color.lkui_grey_8));
    }

    public void highlightColumns() {
        minuteWheel.setTextColorCenter(context.getResources().getColor(R.color.lkui_red_6));
        hourWheel.setTextColorCenter(context.getResources().getColor(R.color.lkui_red_6));
        dayWheel.setTextColorCenter(context.getResources().getColor(R.color.lkui_red_6));
        minuteWheel.invalidate();
        hourWheel.invalidate();
        dayWheel.invalidate();
    }

    public void unhighlightColumns() {
        minuteWheel.setTextColorCenter(context.getResources().getColor(R.color.lkui_grey_8));
        hourWheel.setTextColorCenter(context.getResources().getColor(R.color.lkui_grey_8));
        dayWheel.setTextColorCenter(context.getResources().getColor(R.color.lkui_grey_8));
        minuteWheel.invalidate();
        hourWheel.invalidate();
        dayWheel.invalidate();
    }

    public View getView() {
        return rootView;
    }

    @Override
    public void setDate(CalendarDate ca) {
        this.selectedDate = ca;
        int day = daysBetween(startDate, selectedDate.getDate());
        int hour = selectedDate.getHour();
        // Rounds up to the next step. 10:57 gives 57 / 5 = 11 with remainder 2, so index 12; 12 *
        // 5 = 60 carries to 11:00. At 23:58 the hour carries past 23 to 0, and the day index grows
        // by one.
        int minute = selectedDate.getMinute() / minuteAdapter.getStep();
        int leftOver = selectedDate.getMinute() % minuteAdapter.getStep();
        if (leftOver != 0) {
            minute++;
        }
        if (minute * minuteAdapter.getStep() >= 60) {
            minute = 0;
            hour++;
            if (hour > 23) {
                hour = 0;
                day++;
            }
        }
        dayWheel.setCurrentItem(day);
        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minute);
    }

    /**
     * Counts whole 24-hour spans of local time and drops the remainder, so 36 hours gives 1.
     */
    public int daysBetween(Date startTime, Date endTime) {
        // Each instant is shifted by its own zone offset, so a daylight-saving change between the
        // two dates does not move the count.
        long deltaValue = (endTime.getTime() + dateFormat.getTimeZone().getOffset(endTime.getTime()))
                - (startTime.getTime() + dateFormat.getTimeZone().getOffset(startTime.getTime()));
        return (int) (deltaValue / millisPerDay);
    }
}
