/*
 * Supplies a wheel of the days of one month, each labelled with its day number and weekday. The
 * constructor fixes the month length from two caller-supplied lists of month numbers held as
 * strings, and falls back to the leap-year rule. Each DayWeek item stores its zero-based index and
 * works out its label from the enclosing adapter's year, month and weekNames.
 */
package com.ss.android.lark.calendar.event.append.widget.pickerview.adapter;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.ResUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DayWeekWheelAdapter implements BaseWheelAdapter {

    private List<String> longMonths;
    private List<String> shortMonths;
    private int dayCount;
    private int startDay = 1;
    private int year, month;
    private String[] weekNames;

    public DayWeekWheelAdapter(int year, int month, String[] weekNames, List<String> longMonths, List<String> shortMonths) {
        this.year = year;
        this.month = month;
        this.weekNames = weekNames;
        this.longMonths = longMonths;
        this.shortMonths = shortMonths;
        if (this.longMonths.contains(String.valueOf(month))) {
            this.dayCount = 31;
        } else if (this.shortMonths.contains(String.valueOf(month))) {
            this.dayCount = 30;
        } else {
            // A month in neither list gets 29 days only in leap years: 2024 and 2000 give 29,
            // while 1900 (divisible by 100 but not 400) gives 28.
            this.dayCount =
                    ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) ? 29 : 28;
        }
    }

    @Override
    public int getItemsCount() {
        return dayCount - startDay + 1;
    }

    public DayWeek getDayWeek(int index) {
        return new DayWeek(index);
    }
    public int indexOfDayWeek(DayWeek wheelData) {
        // The stored day is already the zero-based index, so it is returned unchanged.
        return wheelData.day;
    }

    private final static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public String getMaxText() {
        return "24日 周四";
    }

    @Override
    public int indexOf(Object value) {
        return indexOfDayWeek((DayWeek) value);
    }

    @Override
    public Object getItem(int index) {
        return getDayWeek(index);
    }

    public class DayWeek implements IPickerViewData {

        public int day;

        public DayWeek(int day) {
            this.day = day;
        }

        @Override
        public String getLabel() {
            String label = "";
            // Indexes outside the month yield an empty label.
            if (this.day >= 0 && this.day < getItemsCount()) {
                // Index 0 maps to day 1 of the month.
                int dayOfMonth = startDay + this.day;
                String dateStr = year + "-" + month + "-" + dayOfMonth;
                Calendar curCalendar = Calendar.getInstance();
                Date curDate = null;
                try {
                    // The string is built without zero padding, e.g. 2024-3-7, which the pattern
                    // still parses. If parsing fails, the trace is printed and the calendar keeps
                    // the current time.
                    curDate = dateFormat.parse(dateStr);
                    curCalendar.setTime(curDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // dayWeek
                label = dayOfMonth + ResUtil.getString(R.string.Calendar_TimeFormat_AllDay)
                        + weekNames[(curCalendar.get(Calendar.DAY_OF_WEEK) - 1) % 7];
            }
            return label;
        }
    }
}
