package com.ss.android.lark.calendar.calendarView;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A point in time seen as a calendar date in one time zone (the device's unless given). Month is
 * 1..12, week day is 1 (Sunday) .. 7 (Saturday). The setters change this date and return it;
 * addDay, addMonth and the moveTo methods return a new date and leave this one as it is.
 * Julian days count as Android's {@code Time.getJulianDay} counts them (day 2440588 is 1970-01-01
 * in this date's zone).
 */
public class CalendarDate implements Serializable, Comparable<CalendarDate> {

    private static final int EPOCH_JULIAN_DAY = 2440588;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final Calendar calendar;

    public CalendarDate() {
        this(new Date(), TimeZone.getDefault());
    }

    public CalendarDate(Date date) {
        this(date, TimeZone.getDefault());
    }

    public CalendarDate(Date date, TimeZone timeZone) {
        calendar = Calendar.getInstance(timeZone);
        calendar.setTime(date);
    }

    public CalendarDate(CalendarDate date) {
        this(date.getDate(), date.calendar.getTimeZone());
    }

    public CalendarDate(CalendarDate date, TimeZone timeZone) {
        this(date.getDate(), timeZone);
    }

    public static void roundSecond(CalendarDate date) {
        date.calendar.set(Calendar.SECOND, 0);
        date.calendar.set(Calendar.MILLISECOND, 0);
    }

    public Date getDate() {
        return calendar.getTime();
    }

    public Date getTime() {
        return calendar.getTime();
    }

    public TimeZone getTimeZone() {
        return calendar.getTimeZone();
    }

    public long getTimeInMillis() {
        return calendar.getTimeInMillis();
    }

    public long getTimeInSeconds() {
        return calendar.getTimeInMillis() / 1000;
    }

    public CalendarDate setTimeInSeconds(long seconds) {
        calendar.setTimeInMillis(seconds * 1000);
        return this;
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public CalendarDate setYear(int year) {
        calendar.set(Calendar.YEAR, year);
        return this;
    }

    public int getMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public CalendarDate setMonth(int month) {
        calendar.set(Calendar.MONTH, month - 1);
        return this;
    }

    public int getMonthDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public CalendarDate setMonthDay(int day) {
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return this;
    }

    public int getWeekDay() {
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public int getYearWeek() {
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    public int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public CalendarDate setHour(int hour) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        return this;
    }

    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    public CalendarDate setMinute(int minute) {
        calendar.set(Calendar.MINUTE, minute);
        return this;
    }

    public int getSecond() {
        return calendar.get(Calendar.SECOND);
    }

    public CalendarDate setSecond(int second) {
        calendar.set(Calendar.SECOND, second);
        return this;
    }

    public CalendarDate addDay(int days) {
        CalendarDate date = new CalendarDate(this);
        date.calendar.add(Calendar.DAY_OF_MONTH, days);
        return date;
    }

    public CalendarDate addMonth(int months) {
        CalendarDate date = new CalendarDate(this);
        date.calendar.add(Calendar.MONTH, months);
        return date;
    }

    /** A new date this many weeks away, same time of day. */
    public CalendarDate modifyWeek(int weeks) {
        return addDay(weeks * 7);
    }

    /** A new date this many months away (the day kept where the month has it). */
    public CalendarDate modifyMonth(int months) {
        return addMonth(months);
    }

    /** A new date on the given day of this date's month. */
    public CalendarDate modifyDay(int monthDay) {
        CalendarDate date = new CalendarDate(this);
        date.setMonthDay(monthDay);
        return date;
    }

    /** A new date on the first day (Sunday, week day 1) of this date's week. */
    public CalendarDate getFirstDayOfTheWeek() {
        return addDay(1 - getWeekDay());
    }

    /** Days from the other date to this one: positive when this one is later. */
    public int dayDiff(CalendarDate other) {
        return getJulianDay() - other.getJulianDay();
    }

    public boolean sameDay(CalendarDate other) {
        return isSameDay(other);
    }

    public CalendarDate moveToDayStart() {
        CalendarDate date = new CalendarDate(this);
        date.calendar.set(Calendar.HOUR_OF_DAY, 0);
        date.calendar.set(Calendar.MINUTE, 0);
        date.calendar.set(Calendar.SECOND, 0);
        date.calendar.set(Calendar.MILLISECOND, 0);
        return date;
    }

    public CalendarDate moveToDayEnd() {
        CalendarDate date = new CalendarDate(this);
        date.calendar.set(Calendar.HOUR_OF_DAY, 23);
        date.calendar.set(Calendar.MINUTE, 59);
        date.calendar.set(Calendar.SECOND, 59);
        date.calendar.set(Calendar.MILLISECOND, 0);
        return date;
    }

    public int getJulianDay() {
        long millis = calendar.getTimeInMillis();
        long local = millis + calendar.getTimeZone().getOffset(millis);
        return (int) (Math.floorDiv(local, DAY_MILLIS) + EPOCH_JULIAN_DAY);
    }

    /** Moves to the given Julian day, keeping the time of day. */
    public CalendarDate setJulianDay(int julianDay) {
        calendar.add(Calendar.DAY_OF_MONTH, julianDay - getJulianDay());
        return this;
    }

    public boolean before(CalendarDate other) {
        return calendar.getTimeInMillis() < other.calendar.getTimeInMillis();
    }

    public boolean after(CalendarDate other) {
        return calendar.getTimeInMillis() > other.calendar.getTimeInMillis();
    }

    public boolean isSameDay(CalendarDate other) {
        return other != null && getJulianDay() == other.getJulianDay();
    }

    @Override
    public int compareTo(CalendarDate other) {
        return Long.compare(calendar.getTimeInMillis(), other.calendar.getTimeInMillis());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CalendarDate)) {
            return false;
        }
        CalendarDate other = (CalendarDate) o;
        return calendar.getTimeInMillis() == other.calendar.getTimeInMillis()
                && calendar.getTimeZone().equals(other.calendar.getTimeZone());
    }

    @Override
    public int hashCode() {
        return Long.valueOf(calendar.getTimeInMillis()).hashCode();
    }

    @Override
    public String toString() {
        return getYear() + "-" + getMonth() + "-" + getMonthDay() + " " + getHour() + ":" + getMinute();
    }
}
