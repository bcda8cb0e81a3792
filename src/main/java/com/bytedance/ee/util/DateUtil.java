/*
 * Static helpers that format timestamps and compare them with the current calendar date, using the
 * default time zone and a new SimpleDateFormat or Calendar on each call. formatTime and the today,
 * yesterday and this-year checks take milliseconds. formatTimestampToDate and daysBetween take
 * second-based timestamps as strings and multiply them by 1000. Parse failures are logged through
 * Log and answered with the input string or 0 instead of being thrown.
 */
package com.bytedance.ee.util;

import android.text.TextUtils;

import com.bytedance.ee.log.Log;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间转换相关
 */
public class DateUtil {

    private static final String TAG = "DateUtil";

    /**
     * timestamp is in milliseconds and format is a SimpleDateFormat pattern; an invalid pattern
     * throws IllegalArgumentException.
     */
    public static String formatTime(long timestamp, String format) {
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    //是否是今天
    public static boolean isToday(long date) {
        Date oldDate = new Date(date);

        // Comparing formatted year-month-day strings matches any two instants on the same local
        // calendar day, whatever their time of day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (sdf.format(oldDate).equals(sdf.format(new Date()))) {
            return true;
        }
        return false;
    }

    //是否是昨天
    public static boolean isYesterday(long date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(System.currentTimeMillis()));

        Calendar newCal = Calendar.getInstance();
        newCal.setTime(new Date(date));

        // Both instants must lie in the same calendar year, and today's day-of-year must exceed
        // the date's by exactly 1; day 40 now against day 39 for the date gives true.
        if (newCal.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            if ((cal.get(Calendar.DAY_OF_YEAR) - newCal.get(Calendar.DAY_OF_YEAR)) == 1) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    //是否是今年
    public static boolean isThisYear(long date) {
        Date oldDate = new Date(date);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        if (sdf.format(oldDate).equals(sdf.format(new Date()))) {
            return true;
        }
        return false;
    }

    public static String formatTimestampToDate(String time, String locale) {

        try {
            if (!TextUtils.isEmpty(time)) {
                // Going through BigDecimal accepts forms like "1.6E9", whose plain string is
                // "1600000000". A value with a fraction, such as "1.5", has a plain string that is
                // not a valid long, so it throws NumberFormatException and the original string is
                // returned. The parsed value is taken as seconds.
                BigDecimal timestamp = new BigDecimal(time);
                long t = Long.parseLong(timestamp.toPlainString());

                //长度为13才是毫秒
                t = t * 1000;
                SimpleDateFormat sdf;

                // Only the exact language code "en" selects month-first order; any other value,
                // null included, gets yyyy-MM-dd.
                if (TextUtils.equals(locale, Locale.ENGLISH.getLanguage())) {
                    sdf = new SimpleDateFormat("MM/dd/yyyy");
                } else {
                    sdf = new SimpleDateFormat("yyyy-MM-dd");
                }
                // DateFormat.format accepts a Number as milliseconds, so "86400" becomes 86400000
                // ms, one day after the epoch.
                time = sdf.format(t);
            } else {
                Log.logWarn(TAG, "TIME is NULL");
            }

        } catch (NumberFormatException e) {
            Log.logInfo(TAG, "number format exception: " + e.getMessage());

        }
        // Holds the formatted date, or the unchanged input when it is empty, null or unparsable.
        return time;
    }

    /**
     * 计算两个时间的天数差
     *
     * @param timeStamp 时间戳
     * @param endTimeStr     结束时间
     * @return 天数差
     */
    public static long daysBetween(String timeStamp, String endTimeStr) {
        long between_days = 0;

        try {
            // timeStamp must not be null, because isEmpty is called on it directly and only the
            // two parse exceptions are caught.
            if (!timeStamp.isEmpty()) {

                long createTimeLong = Long.parseLong(timeStamp);
                // The timestamp is in seconds.
                Date queryDate = new Date(createTimeLong * 1000);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                final Date endDate;
                // An empty end date means the epoch day, parsed at local midnight.
                if (TextUtils.isEmpty(endTimeStr)) {
                    endDate = sdf.parse("1970-01-01");
                } else {
                    endDate = sdf.parse(endTimeStr);
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(queryDate);
                Calendar endCal = Calendar.getInstance();
                endCal.setTime(endDate);

                long day1= cal.get(Calendar.DAY_OF_YEAR);
                long day2 = endCal.get(Calendar.DAY_OF_YEAR);
                long year1 = cal.get(Calendar.YEAR);
                long year2 = endCal.get(Calendar.YEAR);
                if(year1 != year2) {
                    //不同年份
                    int timeDistance = 0 ;
                    // Adds the length of each year between year1 and year2, using the Gregorian
                    // leap rule: 2000 has 366 days, 1900 has 365.
                    for(long i = Math.min(year1, year2) ; i < Math.max(year1, year2) ; i ++) {
                        if(i%4==0 && i%100!=0 || i%400==0) {
                            timeDistance += 366;
                        } else {
                            timeDistance += 365;
                        }
                    }
                    // The result is positive when the timestamp's day falls after the end day.
                    // Suppose the timestamp is on day 1 of the year after the end date, and the
                    // end date is day 366 of a 366-day year: timeDistance is 366, so the result is
                    // 1 - 366 + 366 = 1.
                    between_days = day1 - day2 - (year1 < year2 ? timeDistance : -timeDistance);
                }
                else {
                    between_days = day1 - day2;
                }
            } else {
                Log.logWarn(TAG, "TIME is NULL");
            }

        } catch (ParseException e) {
            Log.logInfo(TAG, "number prase exception" + e.getMessage());

        } catch (NumberFormatException e) {
            Log.logInfo(TAG, "number format exception: " + e.getMessage());

        }

        // 0 comes back on empty input or any caught parse failure, the same value as for two times
        // on the same day.
        return between_days;
    }

}
