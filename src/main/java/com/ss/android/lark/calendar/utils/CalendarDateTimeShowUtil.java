/*
 * Turns the times of events, instances, calendar contents and reminders into display strings and
 * binds them to text views. Event, instance and reminder times arrive in seconds and are
 * multiplied by 1000, while CalendarContent times are used as milliseconds. All-day items are
 * formatted in UTC and others in the device's default zone, and a timestamp of -1 yields an empty
 * string. Every label combines a relative day name (today, tomorrow, yesterday or a weekday), a
 * short date that shows the year only outside the current year, H:mm times and a compact GMT
 * offset. Chinese puts the date first with the day name in parentheses, while other locales lead
 * with the day name and use commas.
 */
package com.ss.android.lark.calendar.utils;

import android.view.View;
import android.widget.TextView;

import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.event.detail.widget.TimeShowTextView;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.CalendarContent;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.service.entity.CalendarEventInstance;
import com.ss.android.lark.calendar.service.entity.OverallReminderData;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILocaleCache;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.util.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 关于日程中的时间处理
 */
public class CalendarDateTimeShowUtil {

    /**
     * 提醒 时间 的处理
     *
     * @param textView
     * @param object
     */
    public static void bindReminderText(TextView textView, Object object) {
        // Any other object, null included, leaves the text empty, and the view is still made
        // visible.
        String reminderText = "";
        if (object instanceof OverallReminderData) {
            reminderText = formatReminderTime((OverallReminderData) object);
        }
        textView.setText(reminderText);
        textView.setVisibility(View.VISIBLE);
    }


    /**
     * 设置timeshow时间显示
     *
     * @param textView
     * @param object
     */
    public static void bindTimeShow(TimeShowTextView textView, Object object) {
        // An object of an unknown type keeps these defaults: empty text, the default zone and a
        // one-day flag of true.
        String time = "";
        TimeZone timeZone = TimeZone.getDefault();
        boolean isOnceDay = true;
        if (object instanceof CalendarEvent) {
            CalendarEvent calendarEvent = (CalendarEvent) object;
            if (calendarEvent.isAllDay()) {
                timeZone = TimeZone.getTimeZone("UTC");
            }
            time = formatEventTime(calendarEvent);
            // Event and instance times are in seconds, and the long literal 1000L keeps the
            // multiply in long. As in formatTimeRange, the end of an all-day item is moved back by
            // 1000 ms, so an end exactly on the next UTC midnight stays on the same day.
            isOnceDay = DateTimeUtils.isSameDay(calendarEvent.getStartTime() * 1000L, calendarEvent.getEndTime() * 1000L - (calendarEvent.isAllDay() ? 1000 : 0), timeZone);
        } else if (object instanceof CalendarEventInstance) {
            CalendarEventInstance calendarEventInstance = (CalendarEventInstance) object;
            if (calendarEventInstance.isAllDay()) {
                timeZone = TimeZone.getTimeZone("UTC");
            }
            time = formatInstanceTime(calendarEventInstance);
            isOnceDay = DateTimeUtils.isSameDay(calendarEventInstance.getStartTime() * 1000L, calendarEventInstance.getEndTime() * 1000L - (calendarEventInstance.isAllDay() ? 1000 : 0), timeZone);
        } else if (object instanceof CalendarContent) {
            CalendarContent calendarContent = (CalendarContent) object;
            if (calendarContent.isAllDay()) {
                timeZone = TimeZone.getTimeZone("UTC");
            }
            time = formatContentTime(calendarContent);
            // CalendarContent start and end are already in milliseconds, so they are passed to
            // isSameDay without scaling.
            isOnceDay = DateTimeUtils.isSameDay(calendarContent.getStartTime(), calendarContent.getEndTime(), timeZone);
        }
        textView.updateTime(time, isOnceDay);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * 格式化提醒时间
     * @param overallReminderData
     * @return
     */
    public static String formatReminderTime(OverallReminderData overallReminderData) {
        // Only the reminder's start time is used, converted from seconds to milliseconds.
        return formatDateTime(overallReminderData.getStartTime() * 1000L, overallReminderData.getIsAllDay());
    }

    /**
     * 格式化日程
     * @param event
     * @return
     */
    public static String formatEventTime(CalendarEvent event) {
        return formatTimeRange(event.getStartTime() * 1000L, event.getEndTime() * 1000L, event.isAllDay());
    }

    /**
     * 格式化日程实例
     * @param instance
     * @return
     */
    public static String formatInstanceTime(CalendarEventInstance instance) {
        return formatTimeRange(instance.getStartTime() * 1000L, instance.getEndTime() * 1000L, instance.isAllDay());
    }

    /**
     * 格式化日历内容
     * @param content
     * @return
     */
    public static String formatContentTime(CalendarContent content) {
        // No multiplication here, because CalendarContent timestamps are already in milliseconds.
        return formatTimeRange(content.getStartTime(), content.getEndTime(), content.isAllDay());
    }

    /**
     * 根据UTC时间戳获取"yyyy年M月d日 H:mm (GMT+0x)"格式的日期
     *
     * @param timeStamp 毫秒级UTC时间戳
     * @return 日期字符串
     */
    public static String formatDateTime(long timeStamp, boolean isAllDay) {
        // -1 marks a missing time.
        if (timeStamp == -1) {
            return "";
        }
        ILocaleCache localeCache = LarkModuleManager.getModule(ILanguageModule.class).getLocaleCache();
        TimeZone timeZone = TimeZone.getDefault();
        // The weeks array is indexed by getWeekDay() - 1 in formatDayLabel, so it needs one entry
        // for each weekday value, in CalendarDate's order.
        String[] dayOfWeekStrings = ResUtil.getStringArray(R.array.weeks);
        Date startDate = new Date(timeStamp);
        StringBuilder timeStringBuilder = new StringBuilder();
        if (isAllDay) {
            timeZone = TimeZone.getTimeZone("UTC");
        }
        // The offset is taken at this instant, so daylight saving follows the event's date and not
        // the current date.
        String tzString = formatTimeZoneName(timeZone, timeStamp);
        String dateString = formatDayLabel(dayOfWeekStrings, new CalendarDate(startDate, timeZone));
        String simpleDateString = formatShortDate(timeStamp, timeZone, localeCache);
        String timeString = formatPattern(timeStamp, timeZone, "H:mm");
        String todayString = ResUtil.getString(R.string.Calendar_TimeFormat_Today);
        // The output for today is "Today, 9:30 (GMT+8)" in English and just "Today" for all-day.
        // Other days carry a time and zone unless all-day, e.g. "<weekday>, Sep 12,
        // 9:30 (GMT+8)".
        if (dateString.equals(todayString)) {
            timeStringBuilder.append(todayString);
        } else {
            // A day other than today shows a short date. In Chinese it reads like "9月12日 (<day>)",
            // in other locales like "<day>, Sep 12", and today shows the day name alone.
            if (localeCache.isChinese()) {
                timeStringBuilder.append(simpleDateString);
                timeStringBuilder.append(" (");
                timeStringBuilder.append(dateString);
                timeStringBuilder.append(")");
            } else {
                timeStringBuilder.append(dateString);
                timeStringBuilder.append(", ");
                timeStringBuilder.append(simpleDateString);
            }
        }
        if (!isAllDay) {
            if (localeCache.isChinese()) {
                timeStringBuilder.append(" ");
            } else {
                timeStringBuilder.append(", ");
            }
            timeStringBuilder.append(timeString);
            timeStringBuilder.append(" (");
            timeStringBuilder.append(tzString);
            timeStringBuilder.append(")");
        }
        return timeStringBuilder.toString();
    }

    /**
     * 根据UTC时间戳获取"yyyy年M月d日 H:mm (GMT+0x)"格式的日期
     *
     * @param startTimeStamp 毫秒级UTC时间戳 开始时间戳
     * @param endTimeStamp   毫秒级UTC时间戳 结束时间戳
     * @param isAllDay       全天事件
     * @return 日期字符串
     */
    public static String formatTimeRange(long startTimeStamp, long endTimeStamp, boolean isAllDay) {
        // Either end being -1 makes the whole range empty.
        if (startTimeStamp == -1 || endTimeStamp == -1) {
            return "";
        }
        ILocaleCache localeCache = LarkModuleManager.getModule(ILanguageModule.class).getLocaleCache();
        TimeZone timeZone = TimeZone.getDefault();
        String[] dayOfWeekStrings = ResUtil.getStringArray(R.array.weeks);
        Date startDate = new Date(startTimeStamp);
        StringBuilder timeStringBuilder = new StringBuilder();
        if (isAllDay) {
            timeZone = TimeZone.getTimeZone("UTC");
        }
        String tzString = formatTimeZoneName(timeZone, startTimeStamp);
        // Example: an all-day event from Sep 12 00:00 UTC to Sep 13 00:00 UTC ends at Sep 12
        // 23:59:59 after this step. It then counts as one day, and the end label names the 12th,
        // not the 13th.
        if (isAllDay) {
            endTimeStamp -= 1000;
        }
        boolean isOneDayEvent = DateTimeUtils.isSameDay(startTimeStamp, endTimeStamp, timeZone);
        Date endDate = new Date(endTimeStamp);
        // The start and end labels are built from the adjusted end, so an all-day range names its
        // last day.
        List<String> dateStringList = buildDateLabels(startTimeStamp, endTimeStamp, timeZone, localeCache);

        String dateString = formatDayLabel(dayOfWeekStrings, new CalendarDate(startDate, timeZone));
        // The times are computed even for all-day ranges, but they are appended only when isAllDay
        // is false.
        String startTimeString = formatPattern(startTimeStamp, timeZone, "H:mm");
        String endTimeString = formatPattern(endTimeStamp, timeZone, "H:mm");
        // A one-day range shows one date. In English an example is "<day>, Sep 12, 9:00 - 10:00
        // (GMT+8)", and all-day ranges stop after the date. Unlike formatDateTime, the short date
        // is shown here even for today.
        if (isOneDayEvent) {
            if (dateStringList.size() > 1) {
                if (localeCache.isChinese()) {
                    timeStringBuilder.append(dateStringList.get(0));
                    timeStringBuilder.append(" (");
                    timeStringBuilder.append(dateString);
                    timeStringBuilder.append(")");
                } else {
                    timeStringBuilder.append(dateString);
                    timeStringBuilder.append(", ");
                    timeStringBuilder.append(dateStringList.get(0));
                }
                if (!isAllDay) {
                    //全天事件不拼接具体时间
                    if (!localeCache.isChinese()) {
                        timeStringBuilder.append(",");
                    }
                    timeStringBuilder.append(" ");
                    timeStringBuilder.append(startTimeString);
                    timeStringBuilder.append(" - ");
                    timeStringBuilder.append(endTimeString);
                    timeStringBuilder.append(" (");
                    timeStringBuilder.append(tzString);
                    timeStringBuilder.append(")");
                }
            }
        } else {
            // A multi-day range gives each end its own day name and date, puts each time after its
            // own date, and adds a single zone suffix at the end. Example in English: "<day>, Sep
            // 12, 22:00 - <day>, Sep 13, 1:00 (GMT+8)".
            String endDateString = formatDayLabel(dayOfWeekStrings, new CalendarDate(endDate, timeZone));
            StringBuilder startTimeStringBuilder = new StringBuilder();
            StringBuilder endTimeStringBuilder = new StringBuilder();
            if (dateStringList.size() > 1) {
                if (localeCache.isChinese()) {
                    startTimeStringBuilder.append(dateStringList.get(0));
                    startTimeStringBuilder.append(" (");
                    startTimeStringBuilder.append(dateString);
                    startTimeStringBuilder.append(")");
                    endTimeStringBuilder.append(dateStringList.get(1));
                    endTimeStringBuilder.append(" (");
                    endTimeStringBuilder.append(endDateString);
                    endTimeStringBuilder.append(")");
                } else {
                    startTimeStringBuilder.append(dateString);
                    startTimeStringBuilder.append(", ");
                    startTimeStringBuilder.append(dateStringList.get(0));
                    endTimeStringBuilder.append(endDateString);
                    endTimeStringBuilder.append(", ");
                    endTimeStringBuilder.append(dateStringList.get(1));
                }
                if (!isAllDay) {
                    if (!localeCache.isChinese()) {
                        startTimeStringBuilder.append(",");
                        endTimeStringBuilder.append(",");
                    }
                    startTimeStringBuilder.append(" ");
                    startTimeStringBuilder.append(startTimeString);
                    endTimeStringBuilder.append(" ");
                    endTimeStringBuilder.append(endTimeString);
                }
                timeStringBuilder.append(startTimeStringBuilder);
                timeStringBuilder.append(" - ");
                timeStringBuilder.append(endTimeStringBuilder);
                if (!isAllDay) {
                    timeStringBuilder.append(" (");
                    timeStringBuilder.append(tzString);
                    timeStringBuilder.append(")");
                }
            }
        }

        return timeStringBuilder.toString();
    }

    /**
     * 格式化日期
     *
     * @param timeStamp
     * @return 9月12日 / 2019年9月12日
     */
    public static String formatDateLabel(long timeStamp) {
        // Always uses the device's default zone, whatever the timestamp describes.
        if (timeStamp == -1) {
            return "";
        }
        ILocaleCache localeCache = LarkModuleManager.getModule(ILanguageModule.class).getLocaleCache();
        TimeZone timeZone = TimeZone.getDefault();
        return formatShortDate(timeStamp, timeZone, localeCache);
    }

    /**
     * 格式化pattern
     *
     * @param timeStamp
     * @param pattern
     * @return 18:00
     */
    private static String formatPattern(long timeStamp, TimeZone timeZone, String pattern) {
        // A new formatter is made on every call with the default locale, so month names from "MMM"
        // follow the device locale rather than the locale cache.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        simpleDateFormat.setTimeZone(timeZone);
        return simpleDateFormat.format(new Date(timeStamp));
    }


    /**
     * 格式化简短的日期
     *
     * @param timeStamp
     * @param timeZone
     * @param languageSetting
     * @return 9月12日 / 2019年9月12日
     */
    private static String formatShortDate(long timeStamp, TimeZone timeZone, ILocaleCache languageSetting) {
        Date date = new Date(timeStamp);
        CalendarDate calendarDate = new CalendarDate(date, timeZone);
        // The year is shown only when the date's year differs from that of the no-argument
        // CalendarDate used as today.
        CalendarDate todayDate = new CalendarDate();
        String dateString;
        if (calendarDate.getYear() != todayDate.getYear()) {
            // The year-first CJK patterns apply to Chinese and also to isCjkDateLocale, while
            // buildDateLabels checks only isChinese.
            if (languageSetting.isChinese() || languageSetting.isCjkDateLocale()) {
                dateString = formatPattern(timeStamp, timeZone, "yyyy年M月d日");
            } else {
                dateString = formatPattern(timeStamp, timeZone, "MMM d, yyyy");
            }
        } else {
            if (languageSetting.isChinese() || languageSetting.isCjkDateLocale()) {
                dateString = formatPattern(timeStamp, timeZone, "M月d日");
            } else {
                dateString = formatPattern(timeStamp, timeZone, "MMM d");
            }
        }
        return dateString;
    }

    /**
     * 生成日期label的组合
     *
     * @param startTimeStamp
     * @param endTimeStamp
     * @param timeZone
     * @param languageSetting
     * @return
     */
    private static List<String> buildDateLabels(long startTimeStamp,
                                                long endTimeStamp, TimeZone timeZone,
                                                ILocaleCache languageSetting) {
        // Always returns exactly two labels, the start first and then the end.
        List<String> result = new ArrayList<>();
        // 任一时间点不在今年
        boolean isDiffYear;
        CalendarDate startCalendarDate = new CalendarDate(new Date(startTimeStamp), timeZone);
        CalendarDate endCanlendarDate = new CalendarDate(new Date(endTimeStamp), timeZone);
        CalendarDate todayDate = new CalendarDate();
        // If either end falls outside the current year, both labels carry a year. A range from Dec
        // 30 to Jan 2 therefore shows a year on both sides.
        isDiffYear = startCalendarDate.getYear() != todayDate.getYear() || endCanlendarDate.getYear() != todayDate.getYear();
        if (isDiffYear) {
            //yyyy 年 M 月 d 日
            if (languageSetting.isChinese()) {
                result.add(formatPattern(startTimeStamp, timeZone, "yyyy年M月d日"));
                result.add(formatPattern(endTimeStamp, timeZone, "yyyy年M月d日"));
            } else {
                result.add(formatPattern(startTimeStamp, timeZone, "MMM d, yyyy"));
                result.add(formatPattern(endTimeStamp, timeZone, "MMM d, yyyy"));
            }
        } else {
            //M 月 d 日
            if (languageSetting.isChinese()) {
                result.add(formatPattern(startTimeStamp, timeZone, "M月d日"));
                result.add(formatPattern(endTimeStamp, timeZone, "M月d日"));
            } else {
                result.add(formatPattern(startTimeStamp, timeZone, "MMM d"));
                result.add(formatPattern(endTimeStamp, timeZone, "MMM d"));
            }
        }
        return result;
    }


    /**
     * 返回 "Today" 或者 "Tomorrow"或者 "Yesterday"或者星期名
     */
    private static String formatDayLabel(String[] dayOfWeekStrings, CalendarDate eventDate) {
        CalendarDate todayDate = new CalendarDate();
        // A dayDiff of 0 maps to Today, 1 to Tomorrow and -1 to Yesterday. Any other distance
        // falls back to the weekday name.
        if (eventDate.dayDiff(todayDate) == 0) {
            return ResUtil.getString(R.string.Calendar_TimeFormat_Today);
        } else if (eventDate.dayDiff(todayDate) == 1) {
            return ResUtil.getString(R.string.Calendar_TimeFormat_Tomorrow);
        } else if (eventDate.dayDiff(todayDate) == -1) {
            return ResUtil.getString(R.string.Calendar_TimeFormat_Yesterday);
        } else {
            return dayOfWeekStrings[eventDate.getWeekDay() - 1];
        }
    }


    /**
     * 根据参数timeZone 返回对应时区的字符串
     * 小时首位为0且分钟为00时去掉分钟部分，并去掉小时的前导0
     */
    private static String formatTimeZoneName(TimeZone timeZone, long timeStamp) {
        // The fixed locale keeps the zone text independent of the device language, and the
        // trimming below expects a "GMT±H:mm" shape.
        SimpleDateFormat formatter = new SimpleDateFormat("z", Locale.CHINA);
        formatter.setTimeZone(timeZone);
        String tz = formatter.format(new Date(timeStamp));
        // GMT-HH:mm GMT-H:mm GMT+HH:mm GMT+H:mm
        // 时区符号位index 减号或者加号
        int signOfTimeZoneIndex = -1;
        if (tz.contains("+")) {
            signOfTimeZoneIndex = tz.indexOf('+');
        } else if (tz.contains("-")) {
            signOfTimeZoneIndex = tz.indexOf('-');
        }
        //小时首位为0且分钟为00时去掉分钟部分
        int minutesIndex = tz.indexOf(':');
        if (minutesIndex != -1 && minutesIndex + 1 < tz.length()) {
            // Worked cases: "GMT+08:00" becomes "GMT+08" here and then "GMT+8". "GMT+05:30" keeps
            // its minutes and becomes "GMT+5:30". "GMT+10:00" stays as it is, because the hour
            // does not start with 0.
            if (tz.charAt(signOfTimeZoneIndex + 1) == '0' && tz.startsWith("00", minutesIndex + 1)) {
                tz = tz.substring(0, minutesIndex);
            }
        }
        StringBuilder tzString = new StringBuilder(tz);
        //去掉小时的前导0
        if (signOfTimeZoneIndex != -1) {
            if (signOfTimeZoneIndex + 1 < tz.length() && tzString.charAt(signOfTimeZoneIndex + 1) == '0') {
                tzString.deleteCharAt(signOfTimeZoneIndex + 1);
            }
        }
        return tzString.toString();
    }
}
