// Part of the stand-in for the native messaging SDK (see LocalSdkServer): the calendars and the
// instances of their events. The server keeps the user's calendars by id and the event instances by
// id, in the order they were put (putCalendar, putInstance). GET_ALL_CALENDARS answers all the
// calendars, GET_CALENDARS those asked for, GET_INSTANCES the instances that overlap the asked time
// span (seconds), earliest first, leaving out those of hidden calendars, and of each event only the
// first in the span unless all instances are asked for (need_all_instances, as the app always asks);
// UPDATE_CALENDAR_VISIBILITY shows or hides a calendar, UNSUBSCRIBE_CALENDAR takes the calendar of a
// server id away (with its instances); the calendars others share are a catalogue (putPublicCalendar):
// GET_INSTANCES_LAYOUT lays the timed events of each asked day out side by side where they overlap;
// SEARCH_CALENDARS answers those whose name holds the query, each marked subscribed when the user has
// it, SUBSCRIBE_CALENDAR adds one to the user's calendars as subscribed; SAVE_CALENDARS keeps each calendar sent
// in place of the one of its id (a new summary is its localized summary too) and answers them as kept; SYNC_CALENDARS_AND_EVENTS has nothing to
// fetch on this machine and answers at once. Events are kept by calendar and key: SAVE_CALENDAR_EVENT
// keeps the event (a new one gets its id, key and server id) with one instance at its start and end
// (repeat rules are not expanded here) in place of the instances of the event it replaces;
// GET_CALENDAR_EVENT answers it, DELETE_CALENDAR_EVENT takes it and its instances away,
// REPLY_CALENDAR_EVENT_INVITATION keeps the user's reply on it, SHARE_CALENDAR_EVENT keeps a share
// card of it (from the calendar's user) as the newest message of each asked chat (id
// share_event_<chat>_<position>), and JUDGE_NOTIFICATION_BOX_TYPE asks
// the user whether to notify only when the event has attendees; GET_ATTENDEES_BY_CHATTER_IDS makes the kept users
// (ChatSdkHandlers.keepChatter) attendees who have not answered yet, GET_CHATTERS_BY_CALENDAR_IDS the kept users whose
// calendars have the asked server ids; GET_BUILDINGS the kept buildings (putBuilding), GET_MEETING_ROOMS_IN_BUILDING
// the asked building's rooms, free; GET_EVENT_ATTENDEE_LIMIT answers the
// server's limit of attendees per event. GET_CALENDAR_SETTINGS answers the user's calendar settings
// (a new user's: hour-long events, nothing else set), SET_CALENDAR_SETTINGS keeps those sent in
// their place. GEN_PWD_FOR_CALDAV_USER gives the asked account (the request's email, else the signed-in
// user) a new CalDAV password, kept as that account's, with the CalDAV server this machine is set to
// (setCalDavServer; this machine's own name by default). All in memory on this machine.
package com.bytedance.lark.sdk;

import com.bytedance.lark.pb.InstanceLayout;

import com.bytedance.lark.pb.InstanceSlotMetric;

import com.bytedance.lark.pb.DayInstancesSlotMetric;

import com.bytedance.lark.pb.DayInstancesLayout;

import com.bytedance.lark.pb.GetInstancesLayoutResponse;

import com.bytedance.lark.pb.GetInstancesLayoutRequest;

import com.bytedance.lark.pb.Calendar;
import com.bytedance.lark.pb.CalendarEvent;
import com.bytedance.lark.pb.CalendarEventInstance;
import com.bytedance.lark.pb.DeleteCalendarEventRequest;
import com.bytedance.lark.pb.DeleteCalendarEventResponse;
import com.bytedance.lark.pb.GetCalendarEventRequest;
import com.bytedance.lark.pb.GetCalendarEventResponse;
import com.bytedance.lark.pb.JudgeNotificationBoxTypeRequest;
import com.bytedance.lark.pb.JudgeNotificationBoxTypeResponse;
import com.bytedance.lark.pb.ReplyCalendarEventInvitationRequest;
import com.bytedance.lark.pb.ReplyCalendarEventInvitationResponse;
import com.bytedance.lark.pb.SaveCalendarEventRequest;
import com.bytedance.lark.pb.SaveCalendarEventResponse;
import com.bytedance.lark.pb.SaveCalendarsRequest;
import com.bytedance.lark.pb.SaveCalendarsResponse;
import com.bytedance.lark.pb.SearchCalendarsRequest;
import com.bytedance.lark.pb.SearchCalendarsResponse;
import com.bytedance.lark.pb.SubscribeCalendarRequest;
import com.bytedance.lark.pb.SubscribeCalendarResponse;
import com.bytedance.lark.pb.GetAllCalendarsResponse;
import com.bytedance.lark.pb.GetCalendarsRequest;
import com.bytedance.lark.pb.GetCalendarsResponse;
import com.bytedance.lark.pb.GetInstancesRequest;
import com.bytedance.lark.pb.GetInstancesResponse;
import com.bytedance.lark.pb.SyncCalendarsAndEventsResponse;
import com.bytedance.lark.pb.UnsubscribeCalendarRequest;
import com.bytedance.lark.pb.UnsubscribeCalendarResponse;
import com.bytedance.lark.pb.UpdateCalendarVisibilityRequest;
import com.bytedance.lark.pb.UpdateCalendarVisibilityResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.UUID;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CalendarSdkHandlers {
    /** The most attendees the server lets one event have (GET_EVENT_ATTENDEE_LIMIT). */
    private static final int ATTENDEE_LIMIT = 2000;
    private static final Map<String, Calendar> calendars = new LinkedHashMap<>();
    /**
     * The key is the instance id that instanceOf builds (the event key, "_" and the start in
     * seconds), so saving one event at the same start replaces its instance.
     */
    private static final Map<String, CalendarEventInstance> instances = new LinkedHashMap<>();
    private static final Map<String, CalendarEvent> events = new LinkedHashMap<>();
    /**
     * Keyed by server id rather than id, because SUBSCRIBE_CALENDAR looks calendars up by the
     * request's server id.
     */
    private static final Map<String, Calendar> publicCalendars = new LinkedHashMap<>();
    /** The tenant's buildings by id, each with its meeting rooms (GET_BUILDINGS, GET_MEETING_ROOMS_IN_BUILDING). */
    private static final Map<String, com.bytedance.lark.pb.CalendarBuilding> buildings = new LinkedHashMap<>();
    /** The user's calendar settings (GET_CALENDAR_SETTINGS, SET_CALENDAR_SETTINGS). */
    private static com.bytedance.lark.pb.CalendarSetting settings = newUserSettings();
    /** Per CalDAV user name, the password last generated for it (GEN_PWD_FOR_CALDAV_USER). */
    private static final Map<String, String> calDavPasswords = new LinkedHashMap<>();
    private static String signedInUser;
    private static String calDavAddress = "localhost";
    private static String calDavPort = "443";

    private CalendarSdkHandlers() {
    }

    public static void putCalendar(Calendar calendar) {
        synchronized (calendars) {
            calendars.put(calendar.id, calendar);
        }
    }

    /** The kept calendar of the id, or null. */
    public static Calendar getCalendar(String id) {
        synchronized (calendars) {
            return calendars.get(id);
        }
    }

    /** A building of the tenant with its meeting rooms. */
    public static void putBuilding(com.bytedance.lark.pb.CalendarBuilding building) {
        synchronized (buildings) {
            buildings.put(building.id, building);
        }
    }

    /** A calendar others share, which the user may find and subscribe to. */
    public static void putPublicCalendar(Calendar calendar) {
        synchronized (publicCalendars) {
            publicCalendars.put(calendar.server_id, calendar);
        }
    }

    /** An event as the server sends it: its colours (the calendar's, the palette's first index, when the event has none) and every field set. */
    private static CalendarEvent asSent(CalendarEvent event) {
        CalendarEvent.Builder builder = event.newBuilder();
        Calendar calendar;
        synchronized (calendars) {
            calendar = calendars.get(event.calendar_id);
        }
        // With no kept calendar, the fallback colour's fields start null and withDefaults fills
        // them.
        com.bytedance.lark.pb.MappingColor calendarColor = withDefaults(new com.bytedance.lark.pb.MappingColor.Builder()
                .background_color(calendar == null ? null : calendar.background_color)
                .foreground_color(calendar == null ? null : calendar.foreground_color)
                .event_card_color(calendar == null ? null : calendar.background_color)
                .event_color_index("0").build());
        if (event.cal_color == null) {
            builder.cal_color(calendarColor);
        }
        if (event.event_color == null) {
            builder.event_color(calendarColor);
        }
        return withDefaults(builder.build());
    }

    /** Keeps an event (as the server would send it) with its one instance. */
    public static void putEvent(CalendarEvent event) {
        java.util.List<com.bytedance.lark.pb.CalendarEventAttendee> attendees = new java.util.ArrayList<>();
        for (com.bytedance.lark.pb.CalendarEventAttendee attendee : event.attendees) {
            attendees.add(withDefaults(attendee));
        }
        CalendarEvent kept = asSent(event.newBuilder().attendees(attendees).build());
        synchronized (events) {
            events.put(eventKey(kept.calendar_id, kept.key), kept);
        }
        // The old instances of this key are dropped first, so putting an event again moves its one
        // instance instead of adding a second.
        removeInstancesOf(kept.key);
        putInstance(instanceOf(kept));
    }

    public static void putInstance(CalendarEventInstance instance) {
        synchronized (instances) {
            instances.put(instance.id, instance);
        }
    }

    private static com.bytedance.lark.pb.CalendarSetting newUserSettings() {
        return withDefaults(new com.bytedance.lark.pb.CalendarSetting.Builder().default_event_duration_v2(60).build());
    }

    public static synchronized com.bytedance.lark.pb.CalendarSetting getSettings() {
        return settings;
    }

    public static synchronized void putSettings(com.bytedance.lark.pb.CalendarSetting kept) {
        settings = withDefaults(kept);
    }

    /** The user this device is signed in as (whose CalDAV account is given). */
    public static synchronized void signIn(String userId) {
        signedInUser = userId;
    }

    /** The CalDAV server other calendar apps reach on this machine. */
    public static synchronized void setCalDavServer(String address, String port) {
        calDavAddress = address;
        calDavPort = port;
    }

    /** The CalDAV password the user last got, or null. */
    public static String getCalDavPassword(String userName) {
        synchronized (calDavPasswords) {
            return calDavPasswords.get(userName);
        }
    }

    /**
     * The signed-in user and the CalDAV server are kept; only the stores and the settings are
     * reset.
     */
    public static void clear() {
        putSettings(newUserSettings());
        synchronized (calDavPasswords) {
            calDavPasswords.clear();
        }
        synchronized (calendars) {
            calendars.clear();
        }
        synchronized (instances) {
            instances.clear();
        }
        synchronized (events) {
            events.clear();
        }
        synchronized (publicCalendars) {
            publicCalendars.clear();
        }
        synchronized (buildings) {
            buildings.clear();
        }
    }

    private static boolean isSubscribed(String serverId) {
        synchronized (calendars) {
            for (Calendar calendar : calendars.values()) {
                // Matching is by server_id, so a subscribed copy counts whatever local id it has.
                if (serverId != null && serverId.equals(calendar.server_id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The kept event of the calendar and key, or null. */
    public static CalendarEvent getEvent(String calendarId, String key) {
        synchronized (events) {
            return events.get(eventKey(calendarId, key));
        }
    }

    private static String eventKey(String calendarId, String key) {
        return calendarId + "/" + key;
    }

    private static void removeInstancesOf(String key) {
        synchronized (instances) {
            Iterator<CalendarEventInstance> it = instances.values().iterator();
            while (it.hasNext()) {
                if (key != null && key.equals(it.next().key)) {
                    it.remove();
                }
            }
        }
    }

    /**
     * The message as the server sends it: a field the request left unset goes out with its default (0,
     * false, the empty text, the enum's zero or first value), as protobuf defaults are read.
     */
    @SuppressWarnings("unchecked")
    /** The id of the user's primary calendar kept here, else the user's id (each user has one primary calendar). */
    private static String primaryCalendarOf(String userId) {
        synchronized (calendars) {
            for (Calendar calendar : calendars.values()) {
                if (userId.equals(calendar.user_id) && Boolean.TRUE.equals(calendar.is_primary)) {
                    return calendar.id;
                }
            }
        }
        // With no primary calendar kept, the user's id is answered in place of a calendar id.
        return userId;
    }

    static <M extends com.squareup.wire.Message<M, B>, B extends com.squareup.wire.Message.Builder<M, B>> M withDefaults(M message) {
        B builder = (B) message.newBuilder();
        // Reflection over the builder's public fields sets only a field that is still null. Nested
        // messages, lists and maps are left as they are.
        for (java.lang.reflect.Field field : builder.getClass().getFields()) {
            try {
                if (field.get(builder) != null) {
                    continue;
                }
                Class<?> type = field.getType();
                Object value = null;
                if (type == Boolean.class) {
                    value = Boolean.FALSE;
                } else if (type == Integer.class) {
                    value = 0;
                } else if (type == Long.class) {
                    value = 0L;
                } else if (type == Float.class) {
                    value = 0f;
                } else if (type == Double.class) {
                    value = 0d;
                } else if (type == String.class) {
                    value = "";
                } else if (type.isEnum() && type.getEnumConstants().length > 0) {
                    value = type.getEnumConstants()[0];
                    // The constant with wire value 0 is chosen; if there is none, the first
                    // declared constant is used.
                    for (Object constant : type.getEnumConstants()) {
                        if (((com.squareup.wire.WireEnum) constant).getValue() == 0) {
                            value = constant;
                        }
                    }
                }
                if (value != null) {
                    field.set(builder, value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return builder.build();
    }

    /** The Julian day (2440588 is 1970-01-01) and the minute of that day of a time, in the zone. */
    private static int[] dayAndMinute(long seconds, String zone) {
        java.time.ZoneId id;
        try {
            id = zone == null || zone.isEmpty() ? java.time.ZoneOffset.UTC : java.time.ZoneId.of(zone);
        } catch (java.time.DateTimeException e) {
            // An unknown zone id falls back to UTC instead of failing. In UTC, 0 seconds gives day
            // 2440588 and minute 0, and 90000 seconds gives day 2440589 and minute 60.
            id = java.time.ZoneOffset.UTC;
        }
        java.time.ZonedDateTime time = java.time.Instant.ofEpochSecond(seconds).atZone(id);
        return new int[]{(int) (time.toLocalDate().toEpochDay() + 2440588), time.getHour() * 60 + time.getMinute()};
    }

    private static CalendarEventInstance instanceOf(CalendarEvent event) {
        // A missing start counts as 0 seconds, and a missing end counts as the start.
        long start = event.start_time == null ? 0 : event.start_time;
        long end = event.end_time == null ? start : event.end_time;
        int[] startAt = dayAndMinute(start, event.start_timezone);
        int[] endAt = dayAndMinute(end, event.end_timezone);
        return withDefaults(new CalendarEventInstance.Builder()
                .start_day(startAt[0])
                .start_minute(startAt[1])
                .end_day(endAt[0])
                .end_minute(endAt[1])
                .id(event.key + "_" + start)
                .event_id(event.id)
                .calendar_id(event.calendar_id)
                .key(event.key)
                .original_time(event.original_time == null ? 0L : event.original_time)
                .start_time(start)
                .end_time(event.end_time)
                .start_timezone(event.start_timezone)
                .end_timezone(event.end_timezone)
                .summary(event.summary)
                .is_all_day(event.is_all_day)
                .color(event.color)
                .is_free(event.is_free)
                .location(event.location != null ? event.location
                        : withDefaults(new com.bytedance.lark.pb.CalendarLocation.Builder().build()))
                .event_color(event.event_color != null ? event.event_color
                        : withDefaults(new com.bytedance.lark.pb.MappingColor.Builder().build()))
                .cal_color(event.cal_color != null ? event.cal_color
                        : withDefaults(new com.bytedance.lark.pb.MappingColor.Builder().build()))
                .visibility(event.visibility)
                .event_server_id(event.server_id)
                .self_attendee_status(event.self_attendee_status)
                .is_editable(true)
                .build());
    }

    /**
     * Lays out the timed events of one day side by side where they overlap: the events that overlap
     * (directly or through others) share the day's width equally, each in the first column free at
     * its start. Widths and x offsets are in thousandths of the day's width, y offsets and heights
     * in minutes of the day (an event from an earlier day starts at 0, one into a later day ends at
     * 24:00; a layout is at least 15 minutes tall).
     */
    static DayInstancesLayout layoutDay(DayInstancesSlotMetric day) {
        // An unset layout_day becomes 0; an unset start or end day means this day.
        int layoutDay = day.layout_day == null ? 0 : day.layout_day;
        List<InstanceSlotMetric> slots = new ArrayList<>(day.instance_slot_metrics);
        final int[][] span = new int[slots.size()][2];
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < slots.size(); i++) {
            InstanceSlotMetric m = slots.get(i);
            int startDay = m.start_day == null ? layoutDay : m.start_day;
            int endDay = m.end_day == null ? layoutDay : m.end_day;
            int start = startDay < layoutDay ? 0 : (m.start_minute == null ? 0 : m.start_minute);
            int end = endDay > layoutDay ? 24 * 60 : (m.end_minute == null ? start : m.end_minute);
            span[i][0] = start;
            // Short events are stretched to 15 minutes, so a 10:00–10:05 event (600–605) is laid
            // out as 600–615 and collides with one starting at 610.
            span[i][1] = Math.max(end, start + 15);
            order.add(i);
        }
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                // Events are ordered by earlier start; at equal starts the longer event comes
                // first and takes the lower column.
                return span[a][0] != span[b][0] ? Integer.compare(span[a][0], span[b][0]) : Integer.compare(span[b][1], span[a][1]);
            }
        });
        int[] column = new int[slots.size()];
        List<InstanceLayout> layouts = new ArrayList<>();
        int index = 0;
        while (index < order.size()) {
            // one cluster of overlapping events
            List<Integer> cluster = new ArrayList<>();
            List<Integer> columnEnds = new ArrayList<>();
            int clusterEnd = -1;
            // A cluster grows while the next start is before the latest end seen so far. An event
            // starting at 600 after one ending at 600 opens a new cluster.
            while (index < order.size() && (cluster.isEmpty() || span[order.get(index)][0] < clusterEnd)) {
                int i = order.get(index++);
                int col = 0;
                // The event takes the first column whose last event ends at or before its start;
                // if there is none, a new column opens.
                while (col < columnEnds.size() && columnEnds.get(col) > span[i][0]) {
                    col++;
                }
                if (col == columnEnds.size()) {
                    columnEnds.add(span[i][1]);
                } else {
                    columnEnds.set(col, span[i][1]);
                }
                column[i] = col;
                clusterEnd = Math.max(clusterEnd, span[i][1]);
                cluster.add(i);
            }
            // Widths are integer thousandths: three columns give width 333 and offsets 0, 333 and
            // 666.
            int width = 1000 / Math.max(1, columnEnds.size());
            for (int i : cluster) {
                layouts.add(new InstanceLayout.Builder().id(slots.get(i).id).x_offset(column[i] * width).width(width)
                        .y_offset(span[i][0]).height(span[i][1] - span[i][0]).z_index(column[i]).build());
            }
        }
        return new DayInstancesLayout.Builder().layout_day(layoutDay).instances_layout(layouts).build();
    }

    static void registerAll(LocalSdkServer server) {
        server.registerHandler("GET_ALL_CALENDARS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                Map<String, Calendar> all;
                synchronized (calendars) {
                    all = new LinkedHashMap<>(calendars);
                }
                return LocalSdkServer.Reply.ok(new GetAllCalendarsResponse.Builder().calendars(all).build().encode());
            }
        });
        server.registerHandler("GET_CALENDARS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                GetCalendarsRequest req = request.decode(GetCalendarsRequest.class);
                List<Calendar> found = new ArrayList<>();
                synchronized (calendars) {
                    for (String id : req.calendar_ids) {
                        Calendar calendar = calendars.get(id);
                        if (calendar != null) {
                            found.add(calendar);
                        }
                    }
                }
                return LocalSdkServer.Reply.ok(new GetCalendarsResponse.Builder().calendars(found).build().encode());
            }
        });
        server.registerHandler("GET_INSTANCES", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                GetInstancesRequest req = request.decode(GetInstancesRequest.class);
                // Missing bounds are unbounded. An instance is kept when it ends no earlier than
                // from and starts no later than to, so one ending exactly at from is kept.
                long from = req.start_time == null ? Long.MIN_VALUE : req.start_time;
                long to = req.end_time == null ? Long.MAX_VALUE : req.end_time;
                boolean all = Boolean.TRUE.equals(req.need_all_instances);
                List<CalendarEventInstance> found = new ArrayList<>();
                synchronized (instances) {
                    for (CalendarEventInstance instance : instances.values()) {
                        long start = instance.start_time == null ? 0 : instance.start_time;
                        long end = instance.end_time == null ? start : instance.end_time;
                        if (end < from || start > to) {
                            continue;
                        }
                        if (isHidden(instance.calendar_id)) {
                            continue;
                        }
                        found.add(instance);
                    }
                }
                // Collections.sort is stable, so instances with equal starts keep their insertion
                // order.
                Collections.sort(found, new Comparator<CalendarEventInstance>() {
                    @Override
                    public int compare(CalendarEventInstance a, CalendarEventInstance b) {
                        return Long.compare(a.start_time == null ? 0 : a.start_time, b.start_time == null ? 0 : b.start_time);
                    }
                });
                if (!all) {
                    java.util.Set<String> seen = new java.util.HashSet<>();
                    for (Iterator<CalendarEventInstance> it = found.iterator(); it.hasNext(); ) {
                        CalendarEventInstance instance = it.next();
                        // This runs after sorting, so the instance kept for each calendar and key
                        // is the earliest.
                        if (!seen.add(eventKey(instance.calendar_id, instance.key))) {
                            it.remove();
                        }
                    }
                }
                return LocalSdkServer.Reply.ok(new GetInstancesResponse.Builder().instances(found).build().encode());
            }
        });
        server.registerHandler("GET_INSTANCES_LAYOUT", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                GetInstancesLayoutRequest req = request.decode(GetInstancesLayoutRequest.class);
                List<DayInstancesLayout> days = new ArrayList<>();
                for (DayInstancesSlotMetric day : req.day_instances_slot_metrics) {
                    days.add(layoutDay(day));
                }
                return LocalSdkServer.Reply.ok(new GetInstancesLayoutResponse.Builder().day_instances_layouts(days).build().encode());
            }
        });
        server.registerHandler("UPDATE_CALENDAR_VISIBILITY", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                UpdateCalendarVisibilityRequest req = request.decode(UpdateCalendarVisibilityRequest.class);
                synchronized (calendars) {
                    Calendar calendar = calendars.get(req.calendar_id);
                    if (calendar == null) {
                        return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no calendar " + req.calendar_id);
                    }
                    // An unset hidden means the calendar is shown.
                    calendars.put(calendar.id, calendar.newBuilder().is_visible(!Boolean.TRUE.equals(req.hidden)).build());
                }
                return LocalSdkServer.Reply.ok(new UpdateCalendarVisibilityResponse.Builder().success(true).build().encode());
            }
        });
        server.registerHandler("SEARCH_CALENDARS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                SearchCalendarsRequest req = request.decode(SearchCalendarsRequest.class);
                // The match is a case-insensitive substring test; an empty or missing query
                // matches every public calendar.
                String query = req.query == null ? "" : req.query.toLowerCase();
                List<Calendar> found = new ArrayList<>();
                synchronized (publicCalendars) {
                    for (Calendar calendar : publicCalendars.values()) {
                        String name = calendar.summary == null ? "" : calendar.summary.toLowerCase();
                        if (name.contains(query)) {
                            // is_subscriber is worked out from the user's calendars, not taken
                            // from the catalogue copy.
                            found.add(calendar.newBuilder().is_subscriber(isSubscribed(calendar.server_id)).build());
                        }
                    }
                }
                return LocalSdkServer.Reply.ok(new SearchCalendarsResponse.Builder().calendars(found).build().encode());
            }
        });
        server.registerHandler("SUBSCRIBE_CALENDAR", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                SubscribeCalendarRequest req = request.decode(SubscribeCalendarRequest.class);
                Calendar shared;
                synchronized (publicCalendars) {
                    shared = publicCalendars.get(req.calendar_server_id);
                }
                if (shared == null) {
                    return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no calendar " + req.calendar_server_id);
                }
                // The copy keeps the catalogue calendar's id as its key, so subscribing twice
                // replaces it.
                Calendar subscribed = shared.newBuilder().is_subscriber(true).is_visible(true).build();
                putCalendar(subscribed);
                return LocalSdkServer.Reply.ok(new SubscribeCalendarResponse.Builder().calendar(subscribed).build().encode());
            }
        });
        server.registerHandler("SAVE_CALENDARS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                List<Calendar> kept = new ArrayList<>();
                for (Calendar calendar : request.decode(SaveCalendarsRequest.class).calendars) {
                    Calendar before = getCalendar(calendar.id);
                    if (before != null && calendar.summary != null && !calendar.summary.equals(before.summary)) {
                        // a renamed calendar is named so in the user's language too
                        calendar = calendar.newBuilder().localized_summary(calendar.summary).build();
                    }
                    // The sent calendar replaces the whole kept one, so fields it leaves unset
                    // become defaults instead of keeping their earlier values.
                    kept.add(withDefaults(calendar));
                    putCalendar(kept.get(kept.size() - 1));
                }
                return LocalSdkServer.Reply.ok(new SaveCalendarsResponse.Builder().calendars(kept).build().encode());
            }
        });
        server.registerHandler("UNSUBSCRIBE_CALENDAR", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                UnsubscribeCalendarRequest req = request.decode(UnsubscribeCalendarRequest.class);
                String calendarId = null;
                synchronized (calendars) {
                    Iterator<Calendar> it = calendars.values().iterator();
                    while (it.hasNext()) {
                        Calendar calendar = it.next();
                        // The loop keeps going after a match, so every kept calendar with this
                        // server id is removed.
                        if (calendar.server_id != null && calendar.server_id.equals(req.calendar_server_id)) {
                            calendarId = calendar.id;
                            it.remove();
                        }
                    }
                }
                if (calendarId == null) {
                    return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no calendar " + req.calendar_server_id);
                }
                synchronized (instances) {
                    Iterator<CalendarEventInstance> it = instances.values().iterator();
                    while (it.hasNext()) {
                        if (calendarId.equals(it.next().calendar_id)) {
                            it.remove();
                        }
                    }
                }
                return LocalSdkServer.Reply.ok(new UnsubscribeCalendarResponse.Builder().build().encode());
            }
        });
        server.registerHandler("SAVE_CALENDAR_EVENT", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                SaveCalendarEventRequest req = request.decode(SaveCalendarEventRequest.class);
                if (req.event == null || req.event.calendar_id == null) {
                    return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_BAD_REQUEST, "an event needs its calendar");
                }
                CalendarEvent.Builder builder = req.event.newBuilder();
                if (req.event.key == null || req.event.key.isEmpty()) {
                    String key = UUID.randomUUID().toString();
                    // A new event gets one random UUID as its key, id and server id, and
                    // original_time 0.
                    builder.key(key).id(key).server_id(key).original_time(0L);
                }
                if (req.event.self_attendee_status == null) {
                    // The user's own new event: the user goes.
                    builder.self_attendee_status(com.bytedance.lark.pb.CalendarEventAttendee.Status.ACCEPT);
                }
                CalendarEvent saved = asSent(builder.build());
                synchronized (events) {
                    // An edit may change the calendar or key, so the original's entry and
                    // instances are removed before the saved event is stored.
                    if (req.original_event != null && req.original_event.key != null) {
                        events.remove(eventKey(req.original_event.calendar_id, req.original_event.key));
                        removeInstancesOf(req.original_event.key);
                    }
                    events.put(eventKey(saved.calendar_id, saved.key), saved);
                }
                removeInstancesOf(saved.key);
                putInstance(instanceOf(saved));
                return LocalSdkServer.Reply.ok(new SaveCalendarEventResponse.Builder().event(saved).build().encode());
            }
        });
        server.registerHandler("GET_CALENDAR_EVENT", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                GetCalendarEventRequest req = request.decode(GetCalendarEventRequest.class);
                CalendarEvent event = getEvent(req.calendar_id, req.key);
                if (event == null) {
                    return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no event " + req.key);
                }
                return LocalSdkServer.Reply.ok(new GetCalendarEventResponse.Builder().event(event).build().encode());
            }
        });
        server.registerHandler("DELETE_CALENDAR_EVENT", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                DeleteCalendarEventRequest req = request.decode(DeleteCalendarEventRequest.class);
                CalendarEvent removed;
                synchronized (events) {
                    removed = events.remove(eventKey(req.calendar_id, req.key));
                }
                if (removed == null) {
                    return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no event " + req.key);
                }
                removeInstancesOf(req.key);
                return LocalSdkServer.Reply.ok(new DeleteCalendarEventResponse.Builder().success(true).build().encode());
            }
        });
        server.registerHandler("REPLY_CALENDAR_EVENT_INVITATION", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                ReplyCalendarEventInvitationRequest req = request.decode(ReplyCalendarEventInvitationRequest.class);
                synchronized (events) {
                    CalendarEvent event = events.get(eventKey(req.calendar_id, req.key));
                    if (event == null) {
                        return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no event " + req.key);
                    }
                    events.put(eventKey(req.calendar_id, req.key), event.newBuilder().self_attendee_status(req.status).build());
                }
                return LocalSdkServer.Reply.ok(new ReplyCalendarEventInvitationResponse.Builder().success(true).build().encode());
            }
        });
        server.registerHandler("SHARE_CALENDAR_EVENT", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                com.bytedance.lark.pb.ShareCalendarEventRequest req = request.decode(com.bytedance.lark.pb.ShareCalendarEventRequest.class);
                CalendarEvent event = getEvent(req.calendar_id, req.key);
                if (event == null) {
                    return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no event " + req.key);
                }
                Calendar calendar;
                synchronized (calendars) {
                    calendar = calendars.get(req.calendar_id);
                }
                for (String chatId : req.chat_ids) {
                    int position = ChatSdkHandlers.FIRST_POSITION;
                    for (com.bytedance.lark.pb.Message kept : ChatSdkHandlers.keptMessagesOfChat(chatId)) {
                        // The card takes the position after the highest one kept in the chat, and
                        // at least FIRST_POSITION + 1; a message without a position counts as -1.
                        // Kept positions 3 and 7 give position 8 and id share_event_<chat>_8.
                        position = Math.max(position, kept.position == null ? -1 : kept.position);
                    }
                    com.bytedance.lark.pb.Message card = new com.bytedance.lark.pb.Message.Builder()
                            .id("share_event_" + chatId + "_" + (position + 1)).chat_id(chatId).position(position + 1)
                            .from_id(calendar == null ? "" : calendar.user_id).create_time(System.currentTimeMillis())
                            .type(com.bytedance.lark.pb.Message.Type.SHARE_CALENDAR_EVENT)
                            .content(new com.bytedance.lark.pb.Content.Builder().share_calendar_event_content(
                                    new com.bytedance.lark.pb.ShareCalendarEventContent.Builder().calendar_event(event)
                                            .attendees_count(event.attendees.size()).is_sharable(true).build()).build())
                            .build();
                    ChatSdkHandlers.keepMessage(card);
                    GroupSdkHandlers.addedAtEnd(card);
                }
                return LocalSdkServer.Reply.ok(new com.bytedance.lark.pb.ShareCalendarEventResponse.Builder().success(true).build().encode());
            }
        });
        server.registerHandler("GET_ATTENDEES_BY_CHATTER_IDS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                com.bytedance.lark.pb.GetAttendeesByChatterIdsRequest req =
                        request.decode(com.bytedance.lark.pb.GetAttendeesByChatterIdsRequest.class);
                Map<String, com.bytedance.lark.pb.CalendarEventAttendee> attendees = new LinkedHashMap<>();
                for (String chatterId : req.chatter_ids) {
                    com.bytedance.lark.pb.Chatter chatter = ChatSdkHandlers.keptChatter(chatterId);
                    // Ids of users not kept are left out of the answer map rather than reported as
                    // errors.
                    if (chatter == null) {
                        continue;
                    }
                    attendees.put(chatterId, withDefaults(new com.bytedance.lark.pb.CalendarEventAttendee.Builder()
                            .display_name(chatter.name).localized_display_name(chatter.localized_name)
                            .attendee_calendar_id(primaryCalendarOf(chatterId)).avatar_key(chatter.avatar_key)
                            .tenant_id(chatter.tenant_id).type(Calendar.Type.PRIMARY)
                            .status(com.bytedance.lark.pb.CalendarEventAttendee.Status.NEEDS_ACTION).build()));
                }
                return LocalSdkServer.Reply.ok(new com.bytedance.lark.pb.GetAttendeesByChatterIdsResponse.Builder()
                        .attendees(attendees).build().encode());
            }
        });
        server.registerHandler("GET_CHATTERS_BY_CALENDAR_IDS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                com.bytedance.lark.pb.GetChattersByCalendarIdsRequest req =
                        request.decode(com.bytedance.lark.pb.GetChattersByCalendarIdsRequest.class);
                Map<String, com.bytedance.lark.pb.Chatter> chatters = new LinkedHashMap<>();
                for (String calendarId : req.calendar_ids) {
                    Calendar calendar = null;
                    synchronized (calendars) {
                        for (Calendar kept : calendars.values()) {
                            if (calendarId.equals(kept.server_id)) {
                                calendar = kept;
                            }
                        }
                    }
                    com.bytedance.lark.pb.Chatter user = calendar == null || calendar.user_id == null ? null
                            : ChatSdkHandlers.keptChatter(calendar.user_id);
                    if (user != null) {
                        chatters.put(calendarId, ChatSdkHandlers.complete(user));
                    }
                }
                return LocalSdkServer.Reply.ok(new com.bytedance.lark.pb.GetChattersByCalendarIdsResponse.Builder()
                        .chatters(chatters).build().encode());
            }
        });
        server.registerHandler("GET_BUILDINGS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                Map<String, com.bytedance.lark.pb.CalendarBuilding> answer = new LinkedHashMap<>();
                synchronized (buildings) {
                    for (com.bytedance.lark.pb.CalendarBuilding building : buildings.values()) {
                        // Each building is answered with an empty room list; its rooms are
                        // answered only by GET_MEETING_ROOMS_IN_BUILDING.
                        answer.put(building.id, withDefaults(building.newBuilder()
                                .meeting_rooms(Collections.<com.bytedance.lark.pb.CalendarResource>emptyList()).build()));
                    }
                }
                return LocalSdkServer.Reply.ok(new com.bytedance.lark.pb.GetBuildingsResponse.Builder().buildings(answer).build().encode());
            }
        });
        server.registerHandler("GET_MEETING_ROOMS_IN_BUILDING", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                com.bytedance.lark.pb.GetMeetingRoomsInBuildingRequest req =
                        request.decode(com.bytedance.lark.pb.GetMeetingRoomsInBuildingRequest.class);
                Map<String, com.bytedance.lark.pb.CalendarResource> rooms = new LinkedHashMap<>();
                synchronized (buildings) {
                    com.bytedance.lark.pb.CalendarBuilding building = buildings.get(req.building_id);
                    // An unknown building gives an empty map, not an error.
                    if (building != null) {
                        for (com.bytedance.lark.pb.CalendarResource room : building.meeting_rooms) {
                            rooms.put(room.id, withDefaults(room.newBuilder().building_id(building.id)
                                    .status(com.bytedance.lark.pb.CalendarResource.Status.FREE).build()));
                        }
                    }
                }
                return LocalSdkServer.Reply.ok(new com.bytedance.lark.pb.GetMeetingRoomsInBuildingResponse.Builder()
                        .resources(rooms).build().encode());
            }
        });
        server.registerHandler("GET_EVENT_ATTENDEE_LIMIT", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                return LocalSdkServer.Reply.ok(new com.bytedance.lark.pb.GetEventAttendeeLimitResponse.Builder()
                        .max_attendee_number(ATTENDEE_LIMIT).build().encode());
            }
        });
        server.registerHandler("JUDGE_NOTIFICATION_BOX_TYPE", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                JudgeNotificationBoxTypeRequest req = request.decode(JudgeNotificationBoxTypeRequest.class);
                // The answer is 1 when the event (or, without one, the original event) has
                // attendees, and 0 otherwise, including when neither is sent.
                CalendarEvent event = req.event != null ? req.event : req.original_event;
                boolean hasAttendees = event != null && event.attendees != null && !event.attendees.isEmpty();
                return LocalSdkServer.Reply.ok(new JudgeNotificationBoxTypeResponse.Builder()
                        .notification_box_type(hasAttendees ? 1 : 0).build().encode());
            }
        });
        server.registerHandler("GET_CALENDAR_SETTINGS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                return LocalSdkServer.Reply.ok(new com.bytedance.lark.pb.GetCalendarSettingsResponse.Builder()
                        .settings(getSettings()).build().encode());
            }
        });
        server.registerHandler("SET_CALENDAR_SETTINGS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                com.bytedance.lark.pb.SetCalendarSettingsRequest req =
                        request.decode(com.bytedance.lark.pb.SetCalendarSettingsRequest.class);
                // Missing settings are ignored; the reply has an empty body either way.
                if (req.settings != null) {
                    putSettings(req.settings);
                }
                return LocalSdkServer.Reply.ok(new byte[0]);
            }
        });
        server.registerHandler("GEN_PWD_FOR_CALDAV_USER", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                com.bytedance.lark.pb.GenPwdForCalDAVUserRequest req =
                        request.decode(com.bytedance.lark.pb.GenPwdForCalDAVUserRequest.class);
                String userName;
                String address;
                String port;
                synchronized (CalendarSdkHandlers.class) {
                    userName = req.email == null || req.email.isEmpty() ? signedInUser : req.email;
                    address = calDavAddress;
                    port = calDavPort;
                }
                if (userName == null) {
                    return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no user signed in");
                }
                // The password is 16 hex characters from a random UUID with its dashes removed,
                // and it replaces the account's earlier password.
                String password = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                synchronized (calDavPasswords) {
                    calDavPasswords.put(userName, password);
                }
                return LocalSdkServer.Reply.ok(new com.bytedance.lark.pb.GenPwdForCalDAVUserResponse.Builder()
                        .user_name(userName).password(password).server_address(address).server_port(port).build().encode());
            }
        });
        server.registerHandler("SYNC_CALENDARS_AND_EVENTS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                return LocalSdkServer.Reply.ok(new SyncCalendarsAndEventsResponse.Builder().build().encode());
            }
        });
    }

    /** A calendar the user hid (one not kept here counts as shown). */
    private static boolean isHidden(String calendarId) {
        synchronized (calendars) {
            Calendar calendar = calendars.get(calendarId);
            return calendar != null && Boolean.FALSE.equals(calendar.is_visible);
        }
    }
}
