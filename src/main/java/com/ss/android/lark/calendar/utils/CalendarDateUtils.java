/*
 * Computes week and month-grid boundaries on CalendarDate values. The arithmetic treats
 * getWeekDay() as 1 for the first day of a week and 7 for the last, so a month grid starts on the
 * week containing the 1st and ends on the week containing the last day of the month.
 */
package com.ss.android.lark.calendar.utils;

import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.util.DateTimeUtils;

public class CalendarDateUtils {
    public static CalendarDate getWeekEnd(CalendarDate date) {
        // Example: a date with weekday 3 is moved forward 4 days to weekday 7.
        return new CalendarDate(date).addDay(7 - date.getWeekDay());
    }

    /**
     * 获取月视图第一天相对于当周一的偏移量
     * @param year
     * @param month
     */
    public static int getMonthStartOffset(int year, int month) {
        CalendarDate tmp = new CalendarDate();
        tmp.setYear(year);
        tmp.setMonth(month);
        tmp.setMonthDay(1);
        // Example: if the 1st falls on weekday 3 the offset is 2, so the grid starts two days
        // before the 1st.
        return tmp.getWeekDay() - 1;
    }

    /**
     * 获取月视图第一天
     * @param month
     */
    public static CalendarDate getMonthViewStart(CalendarDate month) {
        int startOffset = getMonthStartOffset(month.getYear(), month.getMonth());
        CalendarDate monthViewStart = new CalendarDate(month);
        monthViewStart.setMonthDay(1);
        return monthViewStart.addDay(-startOffset).moveToDayStart();
    }

    /**
     * 获取月视图最后一天
     * @param month
     */
    public static CalendarDate getMonthViewEnd(CalendarDate month) {
        CalendarDate monthStart = new CalendarDate(month);
        monthStart.setMonthDay(1);
        // First moves to the last day of the month at the end of the day. Then, if the next month
        // does not start a new week, it adds the days needed to finish that week. Example: the
        // next month starts at offset 3, so this month ends on weekday 3 and 4 days are added to
        // reach weekday 7.
        CalendarDate monthViewEnd = monthStart.addDay(DateTimeUtils.getDaysInMonth(
                monthStart.getYear(), monthStart.getMonth()) - 1).moveToDayEnd();
        CalendarDate nextMonth = new CalendarDate(monthStart).addMonth(1);
        int offsetOfNextMonthEnd = getMonthStartOffset(nextMonth.getYear(), nextMonth.getMonth());
        if (offsetOfNextMonthEnd > 0) {
            monthViewEnd = monthViewEnd.addDay(7 - offsetOfNextMonthEnd);
        }
        return monthViewEnd;
    }

    /**
     * 返回指定日期的一周开始日期
     * @param date
     */
    public static CalendarDate getWeekStart(CalendarDate date) {
        CalendarDate weekEnd = getWeekEnd(date);
        // Goes back six days from the week's last day to reach weekday 1.
        return weekEnd.addDay(-6);
    }

    /**
     * 返回指定日期的一周结束日期
     * @param date
     */
    public static CalendarDate getWeekEndDate(CalendarDate date) {
        return getWeekEnd(date);
    }

    /**
     * 获取两个日期的月份之差
     * @param date1
     * @param date2
     */
    public static int getMonthDiff(CalendarDate date1, CalendarDate date2) {
        // Example: from November 2019 to February 2020 gives 1 * 12 + (2 - 11) = 3. The result is
        // negative when date2 comes before date1.
        int yearDiff = date2.getYear() - date1.getYear();
        return (yearDiff * 12) + (date2.getMonth() - date1.getMonth());
    }
}
