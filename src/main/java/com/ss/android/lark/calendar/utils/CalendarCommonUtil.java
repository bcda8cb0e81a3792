/*
 * Checks whether the current user's primary calendar is among an event's attendees. Group
 * attendees are searched through their members recursively, and removed attendees are skipped.
 */
package com.ss.android.lark.calendar.utils;

import android.text.TextUtils;

import com.ss.android.lark.calendar.calendarView.CalendarManager;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;

import java.util.List;

public class CalendarCommonUtil {
    /**
     * Returns false for a null event, a null or empty attendee list, or an empty primary calendar
     * id from CalendarManager.
     */
    public static boolean isCurrentUserAttendee(CalendarEvent calendarEvent) {
        if (calendarEvent == null) {
            return false;
        }
        List<CalendarEventAttendee> attendees = calendarEvent.getAttendees();
        if (attendees == null || attendees.size() <= 0) {
            return false;
        }
        String myCalendarId = CalendarManager.getInstance().getPrimaryCalendarId();
        if (TextUtils.isEmpty(myCalendarId)) {
            return false;
        }
        return containsAttendee(attendees, myCalendarId);
    }

    /**
     * The search is depth-first and stops at the first match. An attendee with status REMOVED is
     * skipped together with all of its group members. A null members list gives false.
     */
    private static boolean containsAttendee(List<CalendarEventAttendee> attendees, String calendarId) {
        if (attendees == null || TextUtils.isEmpty(calendarId)) return false;
        for (CalendarEventAttendee attendee : attendees) {
            if (attendee != null && attendee.getStatus() != CalendarEventAttendee.Status.REMOVED) {
                if (attendee.isGroup()) {
                    if (containsAttendee(attendee.getGroupMembers(), calendarId)) {
                        return true;
                    }
                } else {
                    String attendeeCalendarId = attendee.getAttendeeCalendarId();
                    // calendarId is known to be non-empty here, so equals() safely returns false
                    // when the attendee's calendar id is null.
                    if (calendarId.equals(attendeeCalendarId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
