/*
 * parse splits a rule into an ordered map from upper-cased names to values. getRuleDescription,
 * getUntilDate and getRepeatText each parse the rule again and read only the parts they need,
 * while dayNames turns BYDAY codes into short English day names. getRepeatText adds the end of the
 * repeat to the description: the UNTIL day when it parses, otherwise the COUNT.
 */
package com.ss.android.lark.calendar.utils;

import android.text.TextUtils;

import com.ss.android.lark.calendar.calendarView.CalendarDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Reads the repeat rules of events (RFC 5545 RRULE, e.g. "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE;
 * UNTIL=20191231T235959Z") and says them in words.
 */
public class RepeatModeUtils {

    /**
     * DAY_CODES and DAY_NAMES are matched by index, so both arrays must keep the same order and
     * length.
     */
    private static final String[] DAY_CODES = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};
    private static final String[] DAY_NAMES = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    /**
     * This is compared as an exact string, so a weekday list in another order or case falls
     * through to listing the days.
     */
    private static final String WEEKDAYS = "MO,TU,WE,TH,FR";

    /** The parts of the rule by name (upper case); a leading "RRULE:" is dropped. */
    static Map<String, String> parse(String rule) {
        Map<String, String> parts = new LinkedHashMap<>();
        if (TextUtils.isEmpty(rule)) {
            return parts;
        }
        String body = rule.trim();
        if (body.toUpperCase(Locale.US).startsWith("RRULE:")) {
            // 6 is the length of "RRULE:"; the prefix is matched in any case.
            body = body.substring(6);
        }
        for (String part : body.split(";")) {
            int eq = part.indexOf('=');
            // eq > 0 skips parts with no '=' or an empty name. A repeated name keeps its last
            // value at the position it was first put in.
            if (eq > 0) {
                parts.put(part.substring(0, eq).trim().toUpperCase(Locale.US), part.substring(eq + 1).trim());
            }
        }
        return parts;
    }

    /** How often the rule repeats, e.g. "Every day", "Every 2 weeks on Mon, Wed", "Every weekday". */
    public static String getRuleDescription(String rule) {
        Map<String, String> parts = parse(rule);
        String freq = parts.get("FREQ");
        if (freq == null) {
            return "";
        }
        int interval = 1;
        try {
            if (parts.containsKey("INTERVAL")) {
                // An INTERVAL of 0 or below becomes 1, and a non-number also gives 1 through the
                // catch.
                interval = Math.max(1, Integer.parseInt(parts.get("INTERVAL")));
            }
        } catch (NumberFormatException ignored) {
            interval = 1;
        }
        String byDay = parts.get("BYDAY");
        switch (freq.toUpperCase(Locale.US)) {
            case "DAILY":
                return interval == 1 ? "Every day" : "Every " + interval + " days";
            case "WEEKLY":
                // For example, "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE" gives "Every 2 weeks on Mon,
                // Wed".
                if (interval == 1 && WEEKDAYS.equals(byDay)) {
                    return "Every weekday";
                }
                String weeks = interval == 1 ? "Every week" : "Every " + interval + " weeks";
                return TextUtils.isEmpty(byDay) ? weeks : weeks + " on " + dayNames(byDay);
            case "MONTHLY":
                String months = interval == 1 ? "Every month" : "Every " + interval + " months";
                if (parts.containsKey("BYMONTHDAY")) {
                    // BYMONTHDAY is taken before BYDAY: "1,15" gives "Every month on day 1, 15".
                    return months + " on day " + parts.get("BYMONTHDAY").replace(",", ", ");
                }
                return TextUtils.isEmpty(byDay) ? months : months + " on the " + dayNames(byDay);
            case "YEARLY":
                return interval == 1 ? "Every year" : "Every " + interval + " years";
            default:
                return "";
        }
    }

    /** The description with the end of the repeat, if the rule has one. */
    public static String getRepeatText(String rule) {
        String text = getRuleDescription(rule);
        CalendarDate until = getUntilDate(rule);
        if (until != null) {
            // This formatter has no zone set, so the day is written in the device's default time
            // zone. COUNT is read only when no UNTIL parses: "FREQ=DAILY;COUNT=5" gives "Every
            // day, 5 times".
            text = text + ", until " + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(until.getDate());
        } else {
            Map<String, String> parts = parse(rule);
            if (parts.containsKey("COUNT")) {
                text = text + ", " + parts.get("COUNT") + " times";
            }
        }
        return text;
    }

    /** The day the rule's UNTIL names, or null for a rule that does not end on a date. */
    public static CalendarDate getUntilDate(String rule) {
        String until = parse(rule).get("UNTIL");
        if (TextUtils.isEmpty(until)) {
            return null;
        }
        try {
            Date date;
            // The UTC form, e.g. "20191231T235959Z", is read in UTC; the other two forms are read
            // in the device's default zone.
            if (until.endsWith("Z")) {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                date = format.parse(until);
            } else if (until.contains("T")) {
                date = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US).parse(until);
            } else {
                date = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(until);
            }
            return new CalendarDate(date);
        } catch (ParseException e) {
            // An UNTIL that does not parse counts as none, so getRepeatText falls back to COUNT.
            return null;
        }
    }

    private static String dayNames(String byDay) {
        List<String> names = new ArrayList<>();
        for (String code : byDay.split(",")) {
            String day = code.trim().toUpperCase(Locale.US);
            // The prefix keeps an ordinal before the two-letter code: "2MO" gives "2Mon" and
            // "-1FR" gives "-1Fri". A code not in DAY_CODES adds no name.
            String prefix = day.length() > 2 ? day.substring(0, day.length() - 2) : "";
            String dayCode = day.length() >= 2 ? day.substring(day.length() - 2) : day;
            for (int i = 0; i < DAY_CODES.length; i++) {
                if (DAY_CODES[i].equals(dayCode)) {
                    names.add(prefix + DAY_NAMES[i]);
                }
            }
        }
        return TextUtils.join(", ", names);
    }
}
