// Stands in for com.ss.android.util.DateTimeUtils of the maker's shared utility library (not served):
// time formatting, with the members the app calls.
package com.ss.android.util;

import java.util.Locale;

public class DateTimeUtils {
    /**
     * Now, in seconds since the epoch, the unit of the SDK's times.
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * A length given in milliseconds as m:ss, or h:mm:ss from an hour on; 65000 gives 1:05.
     */
    public static String formatDuration(int durationMillis) {
        int totalSeconds = Math.max(0, durationMillis) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /** The date the text gives in the pattern, or null when it does not match. */
    public static java.util.Date parseDate(String text, String pattern) {
        try {
            return new java.text.SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    /** The date in the pattern; "" for no date. */
    public static String formatDate(java.util.Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new java.text.SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Days in the month (1..12) of the year. */
    public static int getDaysInMonth(int year, int month) {
        return java.time.YearMonth.of(year, month).lengthOfMonth();
    }

    public static int getDaysOfMonth(int year, int month) {
        return getDaysInMonth(year, month);
    }

    /** Whether the two times (milliseconds) fall on the same day in the time zone. */
    public static boolean isSameDay(long time1, long time2, java.util.TimeZone timeZone) {
        java.util.Calendar c1 = java.util.Calendar.getInstance(timeZone);
        c1.setTimeInMillis(time1);
        java.util.Calendar c2 = java.util.Calendar.getInstance(timeZone);
        c2.setTimeInMillis(time2);
        return c1.get(java.util.Calendar.YEAR) == c2.get(java.util.Calendar.YEAR)
                && c1.get(java.util.Calendar.DAY_OF_YEAR) == c2.get(java.util.Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameDay(long time1, long time2) {
        return isSameDay(time1, time2, java.util.TimeZone.getDefault());
    }

    /**
     * A time given in seconds since the epoch as a list shows it: the hour and minute for today, the
     * month and day for this year, else the full date; fullDate always gives the full date.
     */
    public static String formatTime(android.content.Context context, long timeSeconds, boolean fullDate) {
        java.util.Calendar then = java.util.Calendar.getInstance();
        then.setTimeInMillis(timeSeconds * 1000L);
        java.util.Calendar now = java.util.Calendar.getInstance();
        String pattern;
        if (fullDate || then.get(java.util.Calendar.YEAR) != now.get(java.util.Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (then.get(java.util.Calendar.DAY_OF_YEAR) != now.get(java.util.Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd";
        } else {
            pattern = "HH:mm";
        }
        return new java.text.SimpleDateFormat(pattern, Locale.getDefault()).format(then.getTime());
    }

    /**
     * A time as a list shows it: the hour and minute for today, month and day for this year, the
     * full date before, in the locale.
     */
    public static String formatTime(android.content.Context context, java.util.Date date, Locale locale) {
        if (date == null) {
            return "";
        }
        Locale l = locale == null ? Locale.getDefault() : locale;
        java.util.Calendar now = java.util.Calendar.getInstance();
        java.util.Calendar then = java.util.Calendar.getInstance();
        then.setTime(date);
        String pattern;
        if (isSameDay(now.getTimeInMillis(), date.getTime())) {
            pattern = "HH:mm";
        } else if (now.get(java.util.Calendar.YEAR) == then.get(java.util.Calendar.YEAR)) {
            pattern = android.text.format.DateFormat.getBestDateTimePattern(l, "MMMd");
        } else {
            pattern = android.text.format.DateFormat.getBestDateTimePattern(l, "yyyyMMMd");
        }
        return new java.text.SimpleDateFormat(pattern, l).format(date);
    }

    /** The pattern of a date with its time, in the 24 or 12 hour form the device is set to. */
    public static String getDateTimePattern(android.content.Context context) {
        boolean hours24 = context != null && android.text.format.DateFormat.is24HourFormat(context);
        return "yyyy-MM-dd " + (hours24 ? "HH:mm" : "hh:mm a");
    }

    /** The time (milliseconds since the epoch) written with the pattern, in this machine's zone. */
    public static String formatDateTime(long timeMillis, String pattern) {
        return new java.text.SimpleDateFormat(pattern, Locale.getDefault()).format(new java.util.Date(timeMillis));
    }

    /**
     * Now, in seconds since the epoch (as getCurrentTime).
     */
    public static long now() {
        return getCurrentTime();
    }

    /** A day as a divider between days shows it: month, day and weekday; the year too when not this year. */
    public static String formatDate(android.content.Context context, java.util.Date date, Locale locale) {
        if (date == null) {
            return "";
        }
        Locale l = locale == null ? Locale.getDefault() : locale;
        java.util.Calendar then = java.util.Calendar.getInstance();
        then.setTime(date);
        boolean thisYear = then.get(java.util.Calendar.YEAR) == java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        String pattern = android.text.format.DateFormat.getBestDateTimePattern(l, thisYear ? "MMMdEEEE" : "yyyyMMMdEEEE");
        return new java.text.SimpleDateFormat(pattern, l).format(date);
    }

    /** A moment with its full date and its time, in the 24 or 12 hour form the device is set to. */
    public static String formatDateTime(android.content.Context context, java.util.Date date, Locale locale) {
        if (date == null) {
            return "";
        }
        Locale l = locale == null ? Locale.getDefault() : locale;
        boolean hours24 = context != null && android.text.format.DateFormat.is24HourFormat(context);
        String pattern = android.text.format.DateFormat.getBestDateTimePattern(l, hours24 ? "yyyyMMMdHHmm" : "yyyyMMMdhhmma");
        return new java.text.SimpleDateFormat(pattern, l).format(date);
    }

    /** The day of the month of the date (the number the calendar tab shows), in the device's zone. */
    public static int toCalendarDay(java.util.Date date) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(java.util.Calendar.DAY_OF_MONTH);
    }
}
