/*
 * Holds the end of an event's repeat rule, either never-ending or a year, month and day. It
 * converts that end to and from the UNTIL part of an RRULE string and checks it against an
 * optional meeting-room limit date. setRRule parses an existing rule into the fields, and
 * getRepeatEndRule writes them back out. Once a limit date is set, refreshDateByLimitDate can
 * overwrite the chosen date with it, and isEndDateValidate rejects any end that falls past it.
 */
package com.ss.android.lark.calendar.event.append.repeat;

import android.content.Context;
import android.support.annotation.Nullable;

import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.event.append.BaseViewData;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.I18NUtil;
import com.ss.android.lark.calendar.utils.RepeatModeUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class EventRepeatEndViewData extends BaseViewData {
    /**
     * Seconds per day, used to drop the time of day from an epoch-seconds value.
     */
    private static final long ONE_DAY_SECONDS = 86400;
    /**
     * Prefix that joins the end date onto the rest of an RRULE string.
     */
    private static final String RULE_LEFT_TAG = ";UNTIL=";
    private static final long serialVersionUID = 1;
    private int day;
    private boolean isNeverEnd;
    private int month;
    @Nullable
    private CalendarDate meetingRoomLimitDate;
    private int year;

    /**
     * Starts with the year, month and day of a newly constructed CalendarDate, with isNeverEnd
     * false.
     */
    public EventRepeatEndViewData() {
        CalendarDate calendarDate = new CalendarDate();
        this.year = calendarDate.getYear();
        this.month = calendarDate.getMonth();
        this.day = calendarDate.getMonthDay();
    }

    public EventRepeatEndViewData(EventRepeatEndViewData eventRepeatEndViewData) {
        this.isNeverEnd = eventRepeatEndViewData.isNeverEnd;
        this.year = eventRepeatEndViewData.year;
        this.month = eventRepeatEndViewData.month;
        this.day = eventRepeatEndViewData.day;
        // The limit date is shared by reference with the source, not copied.
        this.meetingRoomLimitDate = eventRepeatEndViewData.meetingRoomLimitDate;
    }

    public boolean isNeverEnd() {
        return this.isNeverEnd;
    }

    public void setNeverEnd(boolean neverEnd) {
        this.isNeverEnd = neverEnd;
    }

    public int getYear() {
        return this.year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return this.month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    /**
     * Zero-pads to two digits: month 3 gives "03", month 12 gives "12".
     */
    public String getMonthShowText() {
        if (this.month > 9) {
            return String.valueOf(this.month);
        }
        return "0" + this.month;
    }

    public int getDay() {
        return this.day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getDayShowText() {
        if (this.day > 9) {
            return String.valueOf(this.day);
        }
        return "0" + this.day;
    }

    public String getDateString() {
        return this.year + "-" + getMonthShowText() + "-" + getDayShowText();
    }

    public String getRepeatEndString(Context context) {
        CalendarDate calendarDate = new CalendarDate();
        calendarDate.setYear(this.year);
        calendarDate.setMonth(this.month);
        calendarDate.setMonthDay(this.day);
        return I18NUtil.formatDate(calendarDate.getDate(), context.getString(R.string.Lark_Legacy_DateFormatYmdV2)) + context.getResources().getString(R.string.Calendar_RRule_RepeatEnd);
    }

    /**
     * Uses the last second of the end day so the whole day is covered. It then formats that
     * instant in UTC as yyyyMMddTHHmmss followed by Z, the UTC date-time form that RRULE uses for
     * UNTIL.
     */
    public String getDateRRuleString() {
        CalendarDate calendarDate = new CalendarDate();
        calendarDate.setYear(this.year);
        calendarDate.setMonth(this.month);
        calendarDate.setMonthDay(this.day);
        calendarDate.setHour(23);
        calendarDate.setMinute(59);
        calendarDate.setSecond(59);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(calendarDate.getTime()) + "Z";
    }

    public String getRepeatEndRule() {
        // A never-ending rule has no UNTIL part, so an empty string is appended.
        if (this.isNeverEnd) {
            return "";
        }
        return RULE_LEFT_TAG + getDateRRuleString();
    }

    public void setRRule(String rRule) {
        CalendarDate untilDate = RepeatModeUtils.getUntilDate(rRule);
        // When the rule has no until date, the event becomes never-ending and the stored year,
        // month and day are left unchanged.
        if (untilDate == null) {
            this.isNeverEnd = true;
            return;
        }
        this.isNeverEnd = false;
        this.year = untilDate.getYear();
        this.month = untilDate.getMonth();
        this.day = untilDate.getMonthDay();
    }

    public void setMeetingRoomLimitDate(CalendarDate calendarDate) {
        this.meetingRoomLimitDate = calendarDate;
    }

    public void removeMeetingRoomLimitDate() {
        this.meetingRoomLimitDate = null;
    }

    public CalendarDate getMeetingRoomLimitdate() {
        return this.meetingRoomLimitDate;
    }

    /**
     * Does nothing when no limit date is set.
     */
    public void refreshDateByLimitDate() {
        CalendarDate calendarDate = this.meetingRoomLimitDate;
        if (calendarDate != null) {
            this.year = calendarDate.getYear();
            this.month = calendarDate.getMonth();
            this.day = calendarDate.getMonthDay();
        }
    }

    /**
     * The end is valid when there is no limit. With a limit, a never-ending rule is invalid, and a
     * dated rule is valid only if its end day is on or before the limit day.
     */
    public boolean isEndDateValidate() {
        CalendarDate calendarDate = this.meetingRoomLimitDate;
        if (calendarDate == null) {
            return true;
        }
        if (this.isNeverEnd) {
            return false;
        }
        CalendarDate endDate = new CalendarDate();
        // Floors the current epoch seconds to a whole day before setting year, month and day, so
        // the current time of day does not carry into the built date; for example, 100000 becomes
        // 86400.
        endDate.setTimeInSeconds((endDate.getTimeInSeconds() / ONE_DAY_SECONDS) * ONE_DAY_SECONDS);
        endDate.setYear(this.year);
        endDate.setMonth(this.month);
        endDate.setMonthDay(this.day);
        // Compares Julian day numbers, so only the calendar day matters; an end day equal to the
        // limit day passes.
        if (calendarDate.getJulianDay() < endDate.getJulianDay()) {
            return false;
        }
        return true;
    }
}
