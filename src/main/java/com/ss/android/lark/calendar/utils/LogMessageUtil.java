package com.ss.android.lark.calendar.utils;

/**
 * Builds the calendar's log lines, so that the start and end of one action can be matched by
 * their timestamp.
 */
public class LogMessageUtil {

    public static String formatMessage(String message) {
        return "[calendar] " + message;
    }

    /**
     * The start of an action, with one named value, e.g. "[calendar] start initSdkSend ts=1 tz=UTC".
     */
    public static String formatStartMessage(String timestamp, String action, String key, String value) {
        return formatMessage("start " + action + " ts=" + timestamp + " " + key + "=" + value);
    }

    public static String formatEndMessage(String timestamp, String action) {
        return formatMessage("end " + action + " ts=" + timestamp);
    }
}
