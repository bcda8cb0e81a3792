package com.ss.android.lark.calendar.utils;

import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Counts of an event's attendees: a person counts once, a group counts its members (a member also
 * invited on their own still once), meeting rooms not at all.
 */
public class EventAttendeeHelper {

    public static boolean isGroupAttendee(CalendarEventAttendee attendee) {
        return attendee != null && attendee.isGroup();
    }

    /** Whether the group's members may be shown: not for a group of another tenant. */
    public static boolean isGroupVisible(CalendarEventAttendee attendee) {
        return isGroupAttendee(attendee) && !attendee.getIsCrossTenantGroup();
    }

    /** A group some of whose members were taken off the event. */
    public static boolean isPartialGroup(CalendarEventAttendee attendee) {
        if (!isGroupAttendee(attendee) || attendee.getGroupMembers() == null) {
            return false;
        }
        for (CalendarEventAttendee member : attendee.getGroupMembers()) {
            if (member.getStatus() == CalendarEventAttendee.Status.REMOVED) {
                return true;
            }
        }
        return false;
    }

    public static int getGroupMemberCount(CalendarEventAttendee attendee) {
        return attendee == null || attendee.getGroupMembers() == null ? 0 : attendee.getGroupMembers().size();
    }

    public static int countAttendees(List<CalendarEventAttendee> attendees) {
        if (attendees == null) {
            return 0;
        }
        Set<String> people = new HashSet<>();
        int unnamed = 0;
        for (CalendarEventAttendee attendee : attendees) {
            if (attendee == null || attendee.isResource()) {
                continue;
            }
            if (isGroupAttendee(attendee)) {
                if (attendee.getGroupMembers() != null) {
                    for (CalendarEventAttendee member : attendee.getGroupMembers()) {
                        unnamed += add(people, member);
                    }
                }
            } else {
                unnamed += add(people, attendee);
            }
        }
        return people.size() + unnamed;
    }

    public static int getAttendeeCount(List<CalendarEventAttendee> attendees) {
        return countAttendees(attendees);
    }

    /** Adds the person's id; one without any id is counted apart (returns 1). */
    private static int add(Set<String> people, CalendarEventAttendee person) {
        String id = person.getLarkId() != null ? person.getLarkId() : person.getAttendeeCalendarId();
        if (id == null) {
            return 1;
        }
        people.add(id);
        return 0;
    }
}
