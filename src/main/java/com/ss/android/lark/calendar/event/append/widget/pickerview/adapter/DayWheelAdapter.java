/*
 * Lists the days of one month as plain Integers starting at 1. The month length comes from the
 * long and short month lists or, when the month is in neither, from the leap-year rule.
 */
package com.ss.android.lark.calendar.event.append.widget.pickerview.adapter;

import java.util.List;

public class DayWheelAdapter implements BaseWheelAdapter {

    private int dayCount;
    private int startDay = 1;

    public DayWheelAdapter(int year, int month, List<String> longMonths, List<String> shortMonths) {
        if (longMonths.contains(String.valueOf(month))) {
            this.dayCount = 31;
        } else if (shortMonths.contains(String.valueOf(month))) {
            this.dayCount = 30;
        } else {
            this.dayCount =
                    ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) ? 29 : 28;
        }
    }

    @Override
    public int getItemsCount() {
        return dayCount - startDay + 1;
    }

    @Override
    public Object getItem(int index) {
        // Positions map to day numbers, with index 0 giving 1. Out-of-range indexes give 0.
        if (index >= 0 && index < getItemsCount()) {
            return startDay + index;
        }
        return 0;
    }

    @Override
    public int indexOf(Object o) {
        try {
            // A null argument fails unboxing and a non-Integer fails the cast. Both are caught and
            // reported as -1.
            return (Integer) o - startDay;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public String getMaxText() {
        return String.valueOf(dayCount);
    }
}
