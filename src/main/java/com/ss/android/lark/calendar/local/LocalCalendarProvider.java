/*
 * Every provider read goes through query, which turns a failed query into null; each caller treats
 * a null cursor as no rows. getLocalCalendars applies the user's stored visibility from
 * LocalSettingManager before grouping calendars by account. queryInstances builds on that result
 * to keep only occurrences of shown calendars. updateEvent and deleteEvent write to the whole
 * event row, or insert an exception row when only one occurrence of a repeating event is meant.
 * The toValues, toCalendar and toEvent helpers map between entities and provider columns. A single
 * shared instance holds no state; the resolver is fetched from the app context on each call.
 */
package com.ss.android.lark.calendar.local;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.service.entity.CalendarEventInstance;
import com.ss.android.lark.calendar.service.entity.CalendarLocation;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.setting.CommonConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's own calendars and their events (Android's calendar provider), shown next to the
 * SDK's: read, changed and deleted through the provider. Times of the entities are in seconds, the
 * provider's in milliseconds; ids are the provider's row ids as text. A device without the
 * provider (or without the permission) has no local calendars.
 */
public class LocalCalendarProvider {

    private static final String TAG = "LocalCalendarProvider";

    /**
     * toCalendar reads these columns by position, from 0 for the id to 7 for the primary flag, so
     * any added or reordered entry must be matched there.
     */
    private static final String[] CALENDAR_COLUMNS = {
            CalendarContract.Calendars._ID,
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
            CalendarContract.Calendars.ACCOUNT_NAME,
            CalendarContract.Calendars.CALENDAR_COLOR,
            CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
            CalendarContract.Calendars.VISIBLE,
            CalendarContract.Calendars.CALENDAR_TIME_ZONE,
            CalendarContract.Calendars.IS_PRIMARY,
    };

    /**
     * toEvent reads these by position, from 0 for the id to 10 for the display color; keep both in
     * the same order.
     */
    private static final String[] EVENT_COLUMNS = {
            CalendarContract.Events._ID,
            CalendarContract.Events.CALENDAR_ID,
            CalendarContract.Events.TITLE,
            CalendarContract.Events.DESCRIPTION,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND,
            CalendarContract.Events.EVENT_TIMEZONE,
            CalendarContract.Events.EVENT_END_TIMEZONE,
            CalendarContract.Events.ALL_DAY,
            CalendarContract.Events.RRULE,
            CalendarContract.Events.DISPLAY_COLOR,
    };

    /**
     * queryInstances reads these by position, from 0 for the event id to 11 for the end minute;
     * the day and minute columns are copied to the instance as they are.
     */
    private static final String[] INSTANCE_COLUMNS = {
            CalendarContract.Instances.EVENT_ID,
            CalendarContract.Instances.CALENDAR_ID,
            CalendarContract.Instances.TITLE,
            CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END,
            CalendarContract.Instances.ALL_DAY,
            CalendarContract.Instances.DISPLAY_COLOR,
            CalendarContract.Instances.EVENT_LOCATION,
            CalendarContract.Instances.START_DAY,
            CalendarContract.Instances.END_DAY,
            CalendarContract.Instances.START_MINUTE,
            CalendarContract.Instances.END_MINUTE,
    };

    private static final LocalCalendarProvider INSTANCE = new LocalCalendarProvider();

    public static LocalCalendarProvider getInstance() {
        return INSTANCE;
    }

    private ContentResolver resolver() {
        return CommonConstants.getAppContext().getContentResolver();
    }

    /**
     * A RuntimeException, such as a SecurityException without the calendar permission, is logged
     * and becomes null, so callers must check for null. The null sort order leaves rows in the
     * provider's default order.
     */
    private Cursor query(Uri uri, String[] columns, String selection, String[] args) {
        try {
            return resolver().query(uri, columns, selection, args, null);
        } catch (RuntimeException e) {
            // no provider, or no permission to read it
            Log.w(TAG, "query " + uri + " failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * The device's calendars, one list per account in the order the provider gives them; each shown
     * or hidden as the user chose (LocalSettingManager).
     */
    public List<List<Calendar>> getLocalCalendars() {
        // LinkedHashMap keeps the accounts in the order their first calendar appears in the
        // cursor.
        Map<String, List<Calendar>> byAccount = new LinkedHashMap<>();
        Cursor cursor = query(CalendarContract.Calendars.CONTENT_URI, CALENDAR_COLUMNS, null, null);
        if (cursor == null) {
            return new ArrayList<>();
        }
        try {
            while (cursor.moveToNext()) {
                Calendar calendar = toCalendar(cursor);
                // The stored choice overrides the provider's VISIBLE flag, and only the provider
                // flag is used when the user never chose. queryInstances relies on this value.
                calendar.setIsVisible(LocalSettingManager.getInstance().isCalendarVisible(calendar.getId(), calendar.isVisible()));
                // Calendars without an account name share one group under the empty key.
                String account = calendar.getEmail() == null ? "" : calendar.getEmail();
                List<Calendar> list = byAccount.get(account);
                if (list == null) {
                    list = new ArrayList<>();
                    byAccount.put(account, list);
                }
                list.add(calendar);
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        // Outer order is account first-seen order; each inner list keeps cursor order.
        return new ArrayList<>(byAccount.values());
    }

    /** The device calendar of the id, or null. */
    public Calendar queryCalendar(String calendarId) {
        // A null or empty id returns null without touching the provider.
        if (TextUtils.isEmpty(calendarId)) {
            return null;
        }
        Cursor cursor = query(CalendarContract.Calendars.CONTENT_URI, CALENDAR_COLUMNS,
                CalendarContract.Calendars._ID + " = ?", new String[]{calendarId});
        if (cursor == null) {
            return null;
        }
        try {
            // The id is the row key, so at most one row matches. Here visibility is the provider's
            // own flag, not the stored choice that getLocalCalendars applies.
            return cursor.moveToFirst() ? toCalendar(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** The device event of the id, or null. */
    public CalendarEvent queryEvent(String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            return null;
        }
        Cursor cursor = query(CalendarContract.Events.CONTENT_URI, EVENT_COLUMNS,
                CalendarContract.Events._ID + " = ?", new String[]{eventId});
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? toEvent(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public CalendarEvent getEvent(String eventId) {
        return queryEvent(eventId);
    }

    /**
     * Writes the changed event. For a repeating event and the span "this event" only the one
     * occurrence changes (an exception at the instance's start); otherwise the event itself.
     * Answers the event as the provider now has it, or null when the change failed.
     */
    public CalendarEvent updateEvent(CalendarEvent newEvent, CalendarEvent originalEvent, CalendarEventInstance instance,
                                     CalendarEvent.Span span) {
        try {
            // The row to change is the original event's when one is given, else the new event's
            // own id.
            String eventId = originalEvent != null ? originalEvent.getId() : newEvent.getId();
            ContentValues values = toValues(newEvent);
            // The exception path is taken only when all four hold: span THIS_EVENT, an instance,
            // an original event, and a non-empty RRULE on the original. Any other span, or a
            // non-repeating event, falls through to updating the whole row.
            if (span == CalendarEvent.Span.THIS_EVENT && instance != null && originalEvent != null
                    && !TextUtils.isEmpty(originalEvent.getRRule())) {
                // The exception stands for a single occurrence, so it must not carry the series'
                // repeat rule.
                values.remove(CalendarContract.Events.RRULE);
                // The occurrence is identified by its start in milliseconds; an instance starting
                // at 3600 s gives 3600000.
                values.put(CalendarContract.Events.ORIGINAL_INSTANCE_TIME, instance.getStartTime() * 1000L);
                // A non-numeric id makes parseLong throw NumberFormatException, which the catch
                // below turns into null.
                Uri exceptionUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_EXCEPTION_URI, Long.parseLong(eventId));
                Uri inserted = resolver().insert(exceptionUri, values);
                // The answer is the newly inserted exception row read back, not the series it
                // belongs to.
                return inserted == null ? null : queryEvent(String.valueOf(ContentUris.parseId(inserted)));
            }
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(eventId));
            int updated = resolver().update(uri, values, null, null);
            // A count of 0 means no row had that id, so null is returned instead of reading back.
            return updated > 0 ? queryEvent(eventId) : null;
        } catch (RuntimeException e) {
            Log.w(TAG, "update event failed: " + e.getMessage());
            return null;
        }
    }

    /** A dragged chip's new times written to its event; null when that failed. */
    public CalendarEvent updateEventInstance(CalendarEvent event, CalendarEvent originalEvent, CalendarEventInstance instance,
                                             CalendarEvent.Span span) {
        // Dragging uses the same path as editing, so the span rules of updateEvent apply
        // unchanged.
        return updateEvent(event, originalEvent, instance, span);
    }

    /**
     * Deletes the event; for a repeating event and the span "this event" only the one occurrence
     * (cancelled by an exception). True when the provider took the change.
     */
    public boolean deleteEvent(CalendarEvent event, CalendarEventInstance instance, CalendarEvent.Span span) {
        try {
            // A non-numeric id throws here and ends in the catch, which returns false.
            long eventId = Long.parseLong(event.getId());
            // Here the event's own RRULE decides, since no separate original event is passed.
            if (span == CalendarEvent.Span.THIS_EVENT && instance != null && !TextUtils.isEmpty(event.getRRule())) {
                ContentValues values = new ContentValues();
                // The cancelled exception at the occurrence's start hides just that occurrence and
                // leaves the series row in place.
                values.put(CalendarContract.Events.ORIGINAL_INSTANCE_TIME, instance.getStartTime() * 1000L);
                values.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CANCELED);
                Uri exceptionUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_EXCEPTION_URI, eventId);
                return resolver().insert(exceptionUri, values) != null;
            }
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
            // True only when at least one row was removed.
            return resolver().delete(uri, null, null) > 0;
        } catch (RuntimeException e) {
            Log.w(TAG, "delete event failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Null entity strings are put as null, so an update clears those columns. The location is
     * written only when present, so an update without one leaves the stored location as it was. No
     * calendar id is written, so an update keeps the event in its calendar.
     */
    private static ContentValues toValues(CalendarEvent event) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, event.getSummary());
        values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
        // Seconds to milliseconds, e.g. 90 s becomes 90000 ms; the multiplication happens in long
        // because of 1000L.
        values.put(CalendarContract.Events.DTSTART, event.getStartTime() * 1000L);
        values.put(CalendarContract.Events.DTEND, event.getEndTime() * 1000L);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, event.getStartTimeZone());
        values.put(CalendarContract.Events.EVENT_END_TIMEZONE, event.getEndTimeZone());
        values.put(CalendarContract.Events.ALL_DAY, event.isAllDay() ? 1 : 0);
        values.put(CalendarContract.Events.RRULE, event.getRRule());
        if (event.getLocation() != null) {
            values.put(CalendarContract.Events.EVENT_LOCATION, event.getLocation().getLocation());
        }
        return values;
    }

    /**
     * Reads the cursor's current row; callers position it first with moveToNext or moveToFirst.
     */
    private static Calendar toCalendar(Cursor cursor) {
        Calendar calendar = new Calendar();
        calendar.setId(String.valueOf(cursor.getLong(0)));
        calendar.setSummary(cursor.getString(1));
        calendar.setEmail(cursor.getString(2));
        calendar.setBackgroundColor(cursor.getInt(3));
        int access = cursor.getInt(4);
        // Levels at or above CAL_ACCESS_OWNER (700, including ROOT 800) give OWNER. CONTRIBUTOR
        // (500) up to EDITOR (600) give WRITER. Anything lower, e.g. READ at 200, gives READER.
        calendar.setSelfAccessRole(access >= CalendarContract.Calendars.CAL_ACCESS_OWNER ? Calendar.AccessRole.OWNER
                : access >= CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR ? Calendar.AccessRole.WRITER
                : Calendar.AccessRole.READER);
        calendar.setIsVisible(cursor.getInt(5) != 0);
        calendar.setDefaultTimeZone(cursor.getString(6));
        // A null IS_PRIMARY is checked first and counts as not primary.
        calendar.setIsPrimary(!cursor.isNull(7) && cursor.getInt(7) != 0);
        return calendar;
    }

    private static CalendarEvent toEvent(Cursor cursor) {
        CalendarEvent event = new CalendarEvent();
        // The provider row id serves as both id and key.
        String id = String.valueOf(cursor.getLong(0));
        event.setId(id);
        event.setKey(id);
        event.setCalendarId(String.valueOf(cursor.getLong(1)));
        event.setSummary(cursor.getString(2));
        event.setDescription(cursor.getString(3));
        // Integer division drops the sub-second part: 3600999 ms becomes 3600 s.
        event.setStartTime(cursor.getLong(4) / 1000L);
        event.setEndTime(cursor.getLong(5) / 1000L);
        event.setStartTimeZone(cursor.getString(6));
        // A null end time zone falls back to the start zone.
        event.setEndTimeZone(cursor.isNull(7) ? cursor.getString(6) : cursor.getString(7));
        event.setIsAllDay(cursor.getInt(8) != 0);
        event.setRRule(cursor.getString(9));
        event.setColor(cursor.getInt(10));
        event.setSource(CalendarEvent.Source.ANDROID);
        return event;
    }

    /**
     * The occurrences of the device calendars' events (the calendars shown) from the start of
     * startDate to the end of endDate, handed to the callback at once; none where the device has
     * no calendar provider or the app may not read it.
     */
    public static void queryEventInstances(CalendarDate startDate, CalendarDate endDate,
                                           IGetDataCallback<List<CalendarEventInstance>> callback) {
        // The range runs from the start of startDate's day to the end of endDate's day, converted
        // from seconds to milliseconds for the Instances URI. The callback runs synchronously on
        // the calling thread, and only onSuccess is ever called.
        callback.onSuccess(INSTANCE.queryInstances(new CalendarDate(startDate).moveToDayStart().getTimeInSeconds() * 1000L,
                new CalendarDate(endDate).moveToDayEnd().getTimeInSeconds() * 1000L));
    }

    private List<CalendarEventInstance> queryInstances(long beginMillis, long endMillis) {
        List<CalendarEventInstance> instances = new ArrayList<>();
        // Shown calendars are keyed by their id text, as toCalendar builds it from the row id.
        Map<String, Calendar> shown = new LinkedHashMap<>();
        for (List<Calendar> account : getLocalCalendars()) {
            for (Calendar calendar : account) {
                if (calendar.isVisible()) {
                    shown.put(calendar.getId(), calendar);
                }
            }
        }
        // With no shown calendar the instances query is skipped entirely.
        if (shown.isEmpty()) {
            return instances;
        }
        Uri.Builder uri = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // The Instances URI takes the begin and end milliseconds as two path segments, in that
        // order.
        ContentUris.appendId(uri, beginMillis);
        ContentUris.appendId(uri, endMillis);
        Cursor cursor = query(uri.build(), INSTANCE_COLUMNS, null, null);
        if (cursor == null) {
            return instances;
        }
        try {
            while (cursor.moveToNext()) {
                // The calendar id is read as text to match the map keys. Rows of hidden calendars
                // find no entry and are skipped.
                Calendar calendar = shown.get(cursor.getString(1));
                if (calendar == null) {
                    continue;
                }
                CalendarEventInstance instance = new CalendarEventInstance();
                String eventId = cursor.getString(0);
                long begin = cursor.getLong(3) / 1000L;
                // Event id plus start seconds keeps the occurrences of one repeating event apart:
                // event 42 starting at 3600 gives "42_3600". The key stays the plain event id.
                instance.setId(eventId + "_" + begin);
                instance.setEventId(eventId);
                instance.setKey(eventId);
                instance.setCalendarId(calendar.getId());
                instance.setSummary(cursor.getString(2));
                instance.setStartTime(begin);
                instance.setEndTime(cursor.getLong(4) / 1000L);
                // The original time is the occurrence's own begin.
                instance.setOriginalTime(begin);
                instance.setIsAllDay(cursor.getInt(5) != 0);
                instance.setColor(cursor.getInt(6));
                // A location object is always set, even when the column is null.
                CalendarLocation location = new CalendarLocation();
                location.setLocation(cursor.getString(7));
                instance.setCalendarLocation(location);
                instance.setStartDay(cursor.getInt(8));
                instance.setEndDay(cursor.getInt(9));
                instance.setStartMinute(cursor.getInt(10));
                instance.setEndMinute(cursor.getInt(11));
                instance.setCalForegroundColor(calendar.getForegroundColor());
                instance.setCalBackgroundColor(calendar.getBackgroundColor());
                instance.setSource(CalendarEvent.Source.ANDROID);
                // Every device occurrence is marked accepted and fully displayed, whatever the
                // provider holds.
                instance.setSelfAttendeeStatus(com.ss.android.lark.calendar.service.entity.CalendarEventAttendee.Status.ACCEPT);
                instance.setDisplayType(CalendarEvent.DisplayType.FULL);
                // Editable unless the calendar's access mapped to READER, i.e. below
                // CAL_ACCESS_CONTRIBUTOR.
                instance.setIsEditable(calendar.getSelfAccessRole() != Calendar.AccessRole.READER);
                instances.add(instance);
            }
        } finally {
            cursor.close();
        }
        return instances;
    }
}
