/*
 * Every builder ends in formatMessage, which puts "[calendar] " in front. Plain messages add a
 * leading word such as "action", "click", "null", "push" or "receive". Request builders pass a
 * kind word ("start", "request", "end", "response", "success") to line, which writes the timestamp
 * and then key=value pairs. Failure builders go through error. The size helpers add up the lists
 * inside SparseArrays so that a log line can carry how many chips a query returned.
 */
package com.ss.android.lark.calendar.utils;

import android.util.SparseArray;

import com.ss.android.callback.Entity.ErrorResult;

import java.util.List;

/**
 * Builds the calendar's log lines, so that the start and end of one action can be matched by
 * their timestamp. The files name the same few lines in several ways: a plain message (an action,
 * a click, a push...), the start of a request with named values, its end (response, success) with
 * named values, and its failure with the error.
 */
public class LogMessageUtil {

    public static String formatMessage(String message) {
        return "[calendar] " + message;
    }

    /**
     * The start of an action, with one named value, e.g. "[calendar] start initSdkSend ts=1 tz=UTC".
     */
    public static String formatStartMessage(String timestamp, String action, String key, String value) {
        // A null key or value is written as "null" by string concatenation, not rejected.
        return formatMessage("start " + action + " ts=" + timestamp + " " + key + "=" + value);
    }

    public static String formatEndMessage(String timestamp, String action) {
        // With the same timestamp and action as formatStartMessage, e.g. ("1", "initSdkSend"),
        // this gives "[calendar] end initSdkSend ts=1", so the two lines can be matched.
        return formatMessage("end " + action + " ts=" + timestamp);
    }

    /** "[calendar] KIND action ts=T k1=v1 k2=v2 ..." for the pairs given in turn as key, value. */
    private static String line(String kind, Object timestamp, String action, Object... keyValues) {
        // The timestamp is appended as an Object, so a number, a string or null (written "null")
        // all work.
        StringBuilder sb = new StringBuilder(kind).append(' ').append(action).append(" ts=").append(timestamp);
        // The i + 1 < length test stops before an unpaired last value, so ("a", 1, "b") writes
        // only " a=1".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            sb.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        return formatMessage(sb.toString());
    }

    private static String error(Object timestamp, String action, ErrorResult errorResult) {
        // A null error still yields a line carrying the action and timestamp; otherwise e.g.
        // "[calendar] fail sync ts=5 code=10 msg=timeout".
        String detail = errorResult == null ? "null"
                : "code=" + errorResult.getErrorCode() + " msg=" + errorResult.getErrorMsg();
        return formatMessage("fail " + action + " ts=" + timestamp + " " + detail);
    }

    // plain messages
    public static String format(String message) {
        // The six builders from format to formatLogMessage all give the same line as formatMessage
        // and differ only by name.
        return formatMessage(message);
    }

    public static String buildMessage(String message) {
        return formatMessage(message);
    }

    public static String buildLog(String message) {
        return formatMessage(message);
    }

    public static String buildLogMessage(String message) {
        return formatMessage(message);
    }

    public static String getLogMessage(String message) {
        return formatMessage(message);
    }

    public static String formatLogMessage(String message) {
        return formatMessage(message);
    }

    public static String formatAction(String action) {
        // For example, formatAction("save") gives "[calendar] action save".
        return formatMessage("action " + action);
    }

    public static String buildClickMessage(String target) {
        // buildClickMessage and formatClickInfo write the same "click " line.
        return formatMessage("click " + target);
    }

    public static String formatClickInfo(String target) {
        return formatMessage("click " + target);
    }

    public static String formatNullInfo(String message) {
        // For example, formatNullInfo("event") gives "[calendar] null event".
        return formatMessage("null " + message);
    }

    public static String formatPush(String push) {
        return formatMessage("push " + push);
    }

    public static String formatReceiveInfo(String what) {
        return formatMessage("receive " + what);
    }

    // the start of a request
    public static String begin(Object timestamp, String action, Object... keyValues) {
        // The four start builders (begin, startMessage, formatStart, buildStartLog) write the same
        // kind as formatStartMessage but take any number of pairs: begin(1, "load", "day", 3)
        // gives "[calendar] start load ts=1 day=3".
        return line("start", timestamp, action, keyValues);
    }

    public static String startMessage(Object timestamp, String action, Object... keyValues) {
        return line("start", timestamp, action, keyValues);
    }

    public static String formatStart(Object timestamp, String action, Object... keyValues) {
        return line("start", timestamp, action, keyValues);
    }

    public static String buildStartLog(Object timestamp, String action, Object... keyValues) {
        return line("start", timestamp, action, keyValues);
    }

    public static String formatRequest(Object timestamp, String action, Object... keyValues) {
        // All six request builders, formatRequest through buildRequestMessage, write kind
        // "request"; the WithParam variant takes the same pairs as the others.
        return line("request", timestamp, action, keyValues);
    }

    public static String formatRequestInfo(Object timestamp, String action, Object... keyValues) {
        return line("request", timestamp, action, keyValues);
    }

    public static String formatRequestLog(Object timestamp, String action, Object... keyValues) {
        return line("request", timestamp, action, keyValues);
    }

    public static String buildRequestLog(Object timestamp, String action, Object... keyValues) {
        return line("request", timestamp, action, keyValues);
    }

    public static String buildRequestLogWithParam(Object timestamp, String action, Object... keyValues) {
        return line("request", timestamp, action, keyValues);
    }

    public static String buildRequestMessage(Object timestamp, String action, Object... keyValues) {
        return line("request", timestamp, action, keyValues);
    }

    // the end of a request
    public static String end(Object timestamp, String action, Object... keyValues) {
        // end and endMessage write kind "end", so a line with the same timestamp and action as a
        // begin line closes it.
        return line("end", timestamp, action, keyValues);
    }

    public static String endMessage(Object timestamp, String action, Object... keyValues) {
        return line("end", timestamp, action, keyValues);
    }

    public static String formatResponse(Object timestamp, String action, Object... keyValues) {
        // All six response builders, formatResponse through buildResponseMessage, write kind
        // "response" with the same pair handling as line.
        return line("response", timestamp, action, keyValues);
    }

    public static String formatResponseInfo(Object timestamp, String action, Object... keyValues) {
        return line("response", timestamp, action, keyValues);
    }

    public static String formatResponseLog(Object timestamp, String action, Object... keyValues) {
        return line("response", timestamp, action, keyValues);
    }

    public static String buildResponseLog(Object timestamp, String action, Object... keyValues) {
        return line("response", timestamp, action, keyValues);
    }

    public static String buildResponseLogWithParam(Object timestamp, String action, Object... keyValues) {
        return line("response", timestamp, action, keyValues);
    }

    public static String buildResponseMessage(Object timestamp, String action, Object... keyValues) {
        return line("response", timestamp, action, keyValues);
    }

    public static String formatSuccess(Object timestamp, String action, Object... keyValues) {
        // formatSuccess, formatSuccessWithParam and buildSuccessLog all write kind "success".
        return line("success", timestamp, action, keyValues);
    }

    public static String formatSuccessWithParam(Object timestamp, String action, Object... keyValues) {
        return line("success", timestamp, action, keyValues);
    }

    public static String buildSuccessLog(Object timestamp, String action, Object... keyValues) {
        return line("success", timestamp, action, keyValues);
    }

    // the failure of a request
    public static String fail(Object timestamp, String action, ErrorResult errorResult) {
        // All seven failure builders, fail through buildErrorMessage, route to error and so give
        // identical lines.
        return error(timestamp, action, errorResult);
    }

    public static String errorMessage(Object timestamp, String action, ErrorResult errorResult) {
        return error(timestamp, action, errorResult);
    }

    public static String formatError(Object timestamp, String action, ErrorResult errorResult) {
        return error(timestamp, action, errorResult);
    }

    public static String formatErrorInfo(Object timestamp, String action, ErrorResult errorResult) {
        return error(timestamp, action, errorResult);
    }

    public static String formatErrorLog(Object timestamp, String action, ErrorResult errorResult) {
        return error(timestamp, action, errorResult);
    }

    public static String buildErrorLog(Object timestamp, String action, ErrorResult errorResult) {
        return error(timestamp, action, errorResult);
    }

    public static String buildErrorMessage(Object timestamp, String action, ErrorResult errorResult) {
        return error(timestamp, action, errorResult);
    }

    /** The number of items in all the lists of the map. */
    public static <T> int getSize(SparseArray<List<T>> map) {
        int size = 0;
        if (map != null) {
            for (int i = 0; i < map.size(); i++) {
                List<T> list = map.valueAt(i);
                // A null list adds zero and a null map gives 0: lists of sizes 2, null and 3 give
                // 5.
                size += list == null ? 0 : list.size();
            }
        }
        return size;
    }

    /** The number of day chips and all-day chips of a query, over all its days and columns. */
    public static <A, B> int getDayInstancesSize(SparseArray<SparseArray<List<A>>> instances,
                                                 SparseArray<SparseArray<List<B>>> allDayInstances) {
        int size = 0;
        if (instances != null) {
            for (int i = 0; i < instances.size(); i++) {
                // Each outer entry holds a SparseArray of lists that getSize sums, so two days
                // with 3 and 4 chips give 7 before the all-day chips are added.
                size += getSize(instances.valueAt(i));
            }
        }
        if (allDayInstances != null) {
            for (int i = 0; i < allDayInstances.size(); i++) {
                size += getSize(allDayInstances.valueAt(i));
            }
        }
        return size;
    }

    /** The number of chips and all-day chips of a month page. */
    public static <A, B> int getMonthInstancesSize(SparseArray<List<A>> instances, SparseArray<List<B>> allDayInstances) {
        // getSize returns 0 for null, so a null array for either argument leaves just the other's
        // count.
        return getSize(instances) + getSize(allDayInstances);
    }
}
