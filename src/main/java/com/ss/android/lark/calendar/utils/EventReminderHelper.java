package com.ss.android.lark.calendar.utils;

import android.text.TextUtils;

import com.ss.android.lark.calendar.service.entity.OverallReminderData;

import java.util.List;

/**
 * Texts of an event's reminder: its time, and where it takes place.
 */
public class EventReminderHelper {

    public static boolean isAllDay(OverallReminderData data) {
        return data != null && data.getIsAllDay();
    }

    public static String getTimeText(OverallReminderData data) {
        return CalendarDateTimeShowUtil.formatReminderTime(data);
    }

    /** The place and the meeting rooms, each after a space; empty when there is neither. */
    public static String getLocationText(OverallReminderData data) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(data.getLocation())) {
            builder.append(' ').append(data.getLocation());
        }
        List<String> rooms = data.getMeetingRooms();
        if (rooms != null) {
            for (String room : rooms) {
                if (!TextUtils.isEmpty(room)) {
                    builder.append(' ').append(room);
                }
            }
        }
        return builder.toString();
    }
}
