/*
 * Static helpers behind the event detail screen: selecting, ordering and flattening an event's
 * attendees, turning reminder minutes into localized text, and deciding from calendar ids and
 * access roles what the current user may see or edit. Attendee lists are filtered by the resource
 * flag and REMOVED status, then ordered by a rank that puts the event owner first and then goes by
 * response status, falling back to name. Permission checks compare the event's calendar id with
 * the organizer's, the attendees' and the one CalendarManager reports as current, and the
 * writability check reads the full calendar map synchronously from CalendarService. The class
 * keeps no state of its own.
 */
package com.ss.android.lark.calendar.event.detail;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.lark.calendar.calendarView.CalendarManager;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.impl.service.CalendarService;
import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;
import com.ss.android.lark.calendar.service.entity.CalendarEventInstance;
import com.ss.android.lark.calendar.utils.CalendarInstanceHelper;
import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.UIUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EventDetailHelper {
    private static final String TAG = "EventDetailHelper";

    /**
     * Returns a new list of the resource attendees not marked REMOVED, in input order; the input
     * list is left unchanged.
     */
    public static List<CalendarEventAttendee> filterResourceAttendees(List<CalendarEventAttendee> attendees) {
        List<CalendarEventAttendee> resourceAttendees = new ArrayList<>();
        for (CalendarEventAttendee calendarEventAttendee : attendees) {
            if (calendarEventAttendee.isResource() && calendarEventAttendee.getStatus() != CalendarEventAttendee.Status.REMOVED) {
                resourceAttendees.add(calendarEventAttendee);
            }
        }
        return resourceAttendees;
    }

    /**
     * Collects non-resource attendees that are not REMOVED into a new list ordered by
     * sortAttendees; group attendees stay as single entries, with their members sorted inside
     * them.
     */
    public static List<CalendarEventAttendee> getSortedAttendees(CalendarEvent calendarEvent) {
        List<CalendarEventAttendee> eventAttendees = calendarEvent.getAttendees();
        List<CalendarEventAttendee> attendees = new ArrayList<>();
        for (CalendarEventAttendee calendarEventAttendee : eventAttendees) {
            if (!calendarEventAttendee.isResource() && calendarEventAttendee.getStatus() != CalendarEventAttendee.Status.REMOVED) {
                attendees.add(calendarEventAttendee);
            }
        }
        return sortAttendees(calendarEvent, attendees);
    }

    /**
     * Like getSortedAttendees, but keeps REMOVED attendees, so every non-resource attendee is
     * returned.
     */
    public static List<CalendarEventAttendee> getSortedAllAttendees(CalendarEvent calendarEvent) {
        List<CalendarEventAttendee> eventAttendees = calendarEvent.getAttendees();
        List<CalendarEventAttendee> attendees = new ArrayList<>();
        for (CalendarEventAttendee calendarEventAttendee : eventAttendees) {
            if (!calendarEventAttendee.isResource()) {
                attendees.add(calendarEventAttendee);
            }
        }
        return sortAttendees(calendarEvent, attendees);
    }

    /**
     * Sorts the given list in place and returns the same list. The owner used for ranking is the
     * successor if set, else the organizer, else the creator, else null, in which case no attendee
     * gets the top rank.
     */
    private static List<CalendarEventAttendee> sortAttendees(final CalendarEvent calendarEvent, List<CalendarEventAttendee> attendees) {
        final CalendarEventAttendee owner;
        if (calendarEvent.getSuccessor() != null) {
            owner = calendarEvent.getSuccessor();
        } else if (calendarEvent.getOrganizer() != null) {
            owner = calendarEvent.getOrganizer();
        } else {
            owner = calendarEvent.getCreator() != null ? calendarEvent.getCreator() : null;
        }
        // Higher rank first, then by localized display name
        Comparator<CalendarEventAttendee> attendeeComparator = new Comparator<CalendarEventAttendee>() {
            @Override
            public int compare(CalendarEventAttendee lhs, CalendarEventAttendee rhs) {
                // Subtracting lhs's rank from rhs's gives descending rank: an accepted attendee
                // (5) against a declined one (4) gives 4 - 5 = -1, so the accepted one sorts
                // first.
                int diff = EventDetailHelper.getAttendeeRank(rhs, owner) - EventDetailHelper.getAttendeeRank(lhs, owner);
                if (diff != 0) {
                    return diff;
                }
                String lhsName = lhs.getLocalizedDisplayName();
                String rhsName = rhs.getLocalizedDisplayName();
                // Ties are broken by display name with a collator for the China locale, fetched
                // anew on every compare.
                return Collator.getInstance(Locale.CHINA).compare(lhsName, rhsName);
            }
        };
        // Each group's member list is sorted in place with the same comparator, which reorders
        // lists held by the event itself, not copies.
        for (CalendarEventAttendee calendarEventAttendee : attendees) {
            if (calendarEventAttendee.isGroup()) {
                Collections.sort(calendarEventAttendee.getGroupMembers(), attendeeComparator);
            }
        }
        // Collections.sort is stable, so attendees with equal rank and name keep their input
        // order.
        Collections.sort(attendees, attendeeComparator);
        return attendees;
    }

    // The owner ranks highest, then attendees by their response status
    private static int getAttendeeRank(CalendarEventAttendee attendee, CalendarEventAttendee owner) {
        // The owner outranks every response status and is matched by attendee calendar id rather
        // than by object identity.
        if (owner != null && owner.getAttendeeCalendarId().equals(attendee.getAttendeeCalendarId())) {
            return 6;
        }
        if (attendee.getStatus() == CalendarEventAttendee.Status.ACCEPT) {
            return 5;
        }
        if (attendee.getStatus() == CalendarEventAttendee.Status.DECLINE) {
            return 4;
        }
        if (attendee.getStatus() == CalendarEventAttendee.Status.TENTATIVE) {
            return 3;
        }
        // Statuses other than the four listed rank 0, below NEEDS_ACTION at 2.
        return attendee.getStatus() == CalendarEventAttendee.Status.NEEDS_ACTION ? 2 : 0;
    }

    /**
     * isPreAlert selects the clock-time wording; otherwise the value is read as a plain offset
     * before the event.
     */
    public static String formatReminderTime(Context context, int reminder, boolean isPreAlert) {
        return isPreAlert ? formatAdvanceAlert(context, reminder) : formatReminderDuration(context, reminder);
    }

    /**
     * Builds text for an alert set at a clock time rather than as an offset. Positive values count
     * minutes back from midnight at the start of the event day, so the result names the hour and
     * how many days before.
     */
    public static String formatAdvanceAlert(Context context, int reminderMinutes) {
        String source;
        String data;
        if (reminderMinutes <= 0) {
            // Non-positive values are a negated time of day on the day of the event
            source = UIUtils.getString(context, R.string.Calendar_TimeFormat_ThatDay);
            // Example: -570 flips to 570, giving 9 hours and 30 left over, so the text reads the
            // day prefix, 9, the clock word, 30 and the minute word, then the on-day suffix; -540
            // leaves 0 minutes and omits the minute part.
            int reminder = reminderMinutes * -1;
            int reminderHours = reminder / 60;
            int leftoverMinutes = reminder - (reminderHours * 60);
            if (leftoverMinutes <= 0) {
                data = source + String.valueOf(reminderHours) + UIUtils.getString(context, R.string.Calendar_Common_Clock);
            } else {
                data = source + String.valueOf(reminderHours) + UIUtils.getString(context, R.string.Calendar_Common_Clock) + String.valueOf(leftoverMinutes) + UIUtils.getString(context, R.string.Calendar_Push_Min);
            }
            data = data + UIUtils.getString(context, R.string.Calendar_AlertTime_OnDayOfEvent);
        } else {
            source = UIUtils.getString(context, R.string.Calendar_Common_InAdvance);
            int minutesInDay = 1440;
            int advanceDays = reminderMinutes / 1440;
            if (advanceDays < 0) {
                advanceDays = 0;
            }
            int alertDays = advanceDays + 1;
            int dayHours = minutesInDay * alertDays;
            // Example: 900 gives advanceDays 0, alertDays 1 and (1440 - 900) / 60 = 9, so 9
            // o'clock one day before; 2000 gives alertDays 2 and (2880 - 2000) / 60 = 14, so 14
            // o'clock two days before. Any leftover minutes are dropped by integer division.
            int hours = (dayHours - reminderMinutes) / 60;
            // The hour and day count are each written through two templates, one whose name ends
            // in En and one ending in Ch, appended in the order hour, day, day, hour, followed by
            // the before suffix.
            data = source + UIHelper.mustacheFormat(R.string.Calendar_AlertTime_OClockEn, "hour", Integer.toString(hours));
            if (alertDays > 0) {
                // The singular day template is used only for exactly one day.
                if (alertDays == 1) {
                    data = data + UIHelper.mustacheFormat(R.string.Calendar_AlertTime_DayEn, "day", Integer.toString(alertDays));
                } else {
                    data = data + UIHelper.mustacheFormat(R.string.Calendar_AlertTime_DaysEn, "days", Integer.toString(alertDays));
                }
                data = data + UIHelper.mustacheFormat(R.string.Calendar_AlertTime_DayCh, "day", Integer.toString(alertDays));
            }
            data = data + UIHelper.mustacheFormat(R.string.Calendar_AlertTime_OClockCh, "hour", Integer.toString(hours)) + UIUtils.getString(context, R.string.Calendar_AlertTime_Before);
        }
        return data;
    }

    /**
     * Breaks a positive offset into weeks, days, hours and minutes, skipping any zero unit and
     * choosing singular or plural labels, then appends the before suffix. Example: 11610 is 1 week
     * (10080), leaving 1530, which is 1 day (1440), leaving 90, which is 1 hour and 30 minutes.
     */
    public static String formatReminderDuration(Context context, int reminderMinutes) {
        String duration = "";
        // Zero means at the time of the event and negatives mean no alert, so neither gets the
        // before suffix.
        if (reminderMinutes == 0) {
            return UIUtils.getString(context, R.string.Calendar_AlertTime_AtTimeOfEvent);
        }
        if (reminderMinutes < 0) {
            return UIUtils.getString(context, R.string.Calendar_Common_NoAlerts);
        }
        int weeks = reminderMinutes / 10080;
        int remaining = reminderMinutes % 10080;
        if (weeks > 0) {
            if (weeks == 1) {
                duration = String.valueOf(weeks) + UIUtils.getString(context, R.string.Calendar_TimeFormat_ReminderWeekSingular);
            } else {
                duration = String.valueOf(weeks) + UIUtils.getString(context, R.string.Calendar_TimeFormat_Weeks);
            }
        }
        int days = remaining / 1440;
        int remaining2 = remaining % 1440;
        if (days > 0) {
            if (days == 1) {
                duration = duration + String.valueOf(days) + UIUtils.getString(context, R.string.Calendar_TimeFormat_DayMobile);
            } else {
                duration = duration + String.valueOf(days) + UIUtils.getString(context, R.string.Calendar_TimeFormat_DaysMobile);
            }
        }
        int hours = remaining2 / 60;
        int remaining3 = remaining2 % 60;
        if (hours > 0) {
            if (hours == 1) {
                duration = duration + String.valueOf(hours) + UIUtils.getString(context, R.string.Calendar_TimeFormat_Hour);
            } else {
                duration = duration + String.valueOf(hours) + UIUtils.getString(context, R.string.Calendar_TimeFormat_reminderHour);
            }
        }
        // Minutes use one label whatever the count.
        if (remaining3 > 0) {
            duration = duration + String.valueOf(remaining3) + UIUtils.getString(context, R.string.Calendar_TimeFormat_reminderMinute);
        }
        return duration + UIUtils.getString(context, R.string.Calendar_Common_Before);
    }

    /**
     * Blocks on a synchronous fetch of all calendars, logging the request and the response under a
     * timestamp id along with the map size, or the text null. Returns true only when the calendar
     * is found and the current user's role on it is WRITER or OWNER; a missing map or an unknown
     * id gives false.
     */
    public static boolean isCalendarWritable(String calendarId) {
        String requestId = Long.toString(new Date().getTime());
        Log.i(TAG, LogMessageUtil.buildRequestMessage(requestId, "syncGetAllCalendars"));
        Map allCalendars = CalendarService.getInstance().getAllCalendarsSync();
        String resultDig = allCalendars == null ? "null" : "" + allCalendars.size();
        Log.i(TAG, LogMessageUtil.buildResponseMessage(requestId, "syncGetAllCalendars", "calendars_size", resultDig));
        if (allCalendars == null || allCalendars.get(calendarId) == null) {
            return false;
        }
        Calendar calendar = (Calendar) allCalendars.get(calendarId);
        return calendar.getSelfAccessRole() == Calendar.AccessRole.WRITER || calendar.getSelfAccessRole() == Calendar.AccessRole.OWNER;
    }

    public static boolean isEventInWritableCalendar(CalendarEvent calendarEvent) {
        return isCalendarWritable(calendarEvent.getCalendarId());
    }

    /**
     * True when the event's calendar is writable, an organizer calendar is set, and either the
     * organizer's calendar differs from the event's calendar or the event has attendees and its
     * own calendar is among those not REMOVED; the attendee scan runs only when the two ids are
     * equal.
     */
    public static boolean canEditEventAsOrganizer(CalendarEvent calendarEvent) {
        return isEventInWritableCalendar(calendarEvent) && calendarEvent.getOrganizerCalendarId() != null && (!calendarEvent.getOrganizerCalendarId().equals(calendarEvent.getCalendarId()) || (calendarEvent.getAttendees().size() != 0 && isSelfAttending(calendarEvent)));
    }

    /**
     * Scans top-level attendees only; members inside groups are not checked.
     */
    private static boolean isSelfAttending(CalendarEvent calendarEvent) {
        for (CalendarEventAttendee attendee : calendarEvent.getAttendees()) {
            if (attendee.getStatus() != CalendarEventAttendee.Status.REMOVED && attendee.getAttendeeCalendarId().equals(calendarEvent.getCalendarId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Expands groups into their non-REMOVED members and keeps plain attendees, skipping REMOVED
     * entries and resources at the top level, in first-seen order. Duplicates are dropped through
     * contains, which relies on the attendee's equals and scans the result list on every add. A
     * group with an empty member list is kept as a single entry.
     */
    public static List<CalendarEventAttendee> flattenAttendees(List<CalendarEventAttendee> attendees) {
        List<CalendarEventAttendee> contactAttendees = new ArrayList<>();
        for (int i = 0; i < attendees.size(); i++) {
            CalendarEventAttendee attendee = attendees.get(i);
            if (attendee.getStatus() != CalendarEventAttendee.Status.REMOVED && !attendee.isResource()) {
                if (attendee.isGroup() && CollectionUtils.isNotEmpty(attendee.getGroupMembers())) {
                    for (CalendarEventAttendee memberAttendee : attendee.getGroupMembers()) {
                        if (memberAttendee.getStatus() != CalendarEventAttendee.Status.REMOVED && !contactAttendees.contains(memberAttendee)) {
                            contactAttendees.add(memberAttendee);
                        }
                    }
                } else if (!contactAttendees.contains(attendee)) {
                    contactAttendees.add(attendee);
                }
            }
        }
        return contactAttendees;
    }

    /**
     * An empty current id never matches, so no event counts as current while no calendar is
     * selected.
     */
    public static boolean isCurrentCalendarEvent(CalendarEvent calendarEvent) {
        String currentCalendarId = CalendarManager.getInstance().getCurrentCalendarId();
        String eventCalendarId = calendarEvent.getCalendarId();
        return !TextUtils.isEmpty(currentCalendarId) && currentCalendarId.equals(eventCalendarId);
    }

    /**
     * Guests are visible when the instance is editable and the event sits on its organizer's
     * calendar, or whenever the event lets guests see each other.
     */
    public static boolean canViewGuests(CalendarEvent calendarEvent, CalendarEventInstance instance) {
        return (CalendarInstanceHelper.isEditable(instance) && !TextUtils.isEmpty(calendarEvent.getOrganizerCalendarId()) && calendarEvent.getOrganizerCalendarId().equals(calendarEvent.getCalendarId())) || calendarEvent.isGuestsCanSeeOtherGuests();
    }

    /**
     * Same test as isCurrentCalendarEvent, but returns false for a null event.
     */
    public static boolean isCurrentCalendarOwned(CalendarEvent calendarEvent) {
        if (Boolean.valueOf(calendarEvent == null).booleanValue()) {
            return false;
        }
        String currentCalendarId = CalendarManager.getInstance().getCurrentCalendarId();
        String eventCalendarId = calendarEvent.getCalendarId();
        return !TextUtils.isEmpty(currentCalendarId) && currentCalendarId.equals(eventCalendarId);
    }

    /**
     * Uses the flattened list, so membership through a group counts as attending, while REMOVED
     * entries and resources do not. Returns false for a null event, a null attendee list or an
     * empty current calendar id.
     */
    public static boolean isCurrentUserAttendee(CalendarEvent calendarEvent) {
        if (Boolean.valueOf(calendarEvent == null || calendarEvent.getAttendees() == null).booleanValue()) {
            return false;
        }
        String currentCalendarId = CalendarManager.getInstance().getCurrentCalendarId();
        if (TextUtils.isEmpty(currentCalendarId)) {
            return false;
        }
        for (CalendarEventAttendee attendee : flattenAttendees(calendarEvent.getAttendees())) {
            if (attendee != null) {
                String attendeeCalendarId = attendee.getAttendeeCalendarId();
                if (!TextUtils.isEmpty(attendeeCalendarId) && attendeeCalendarId.equals(currentCalendarId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
