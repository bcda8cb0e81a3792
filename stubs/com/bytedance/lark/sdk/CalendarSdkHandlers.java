// Part of the stand-in for the native messaging SDK (see LocalSdkServer): the calendars and the
// instances of their events. The server keeps the user's calendars by id and the event instances by
// id, in the order they were put (putCalendar, putInstance). GET_ALL_CALENDARS answers all the
// calendars, GET_CALENDARS those asked for, GET_INSTANCES the instances that overlap the asked time
// span (seconds), earliest first, leaving out those of hidden calendars unless all are asked for;
// UPDATE_CALENDAR_VISIBILITY shows or hides a calendar; SYNC_CALENDARS_AND_EVENTS has nothing to
// fetch on this machine and answers at once. All in memory on this machine.
package com.bytedance.lark.sdk;

import com.bytedance.lark.pb.Calendar;
import com.bytedance.lark.pb.CalendarEventInstance;
import com.bytedance.lark.pb.GetAllCalendarsResponse;
import com.bytedance.lark.pb.GetCalendarsRequest;
import com.bytedance.lark.pb.GetCalendarsResponse;
import com.bytedance.lark.pb.GetInstancesRequest;
import com.bytedance.lark.pb.GetInstancesResponse;
import com.bytedance.lark.pb.SyncCalendarsAndEventsResponse;
import com.bytedance.lark.pb.UpdateCalendarVisibilityRequest;
import com.bytedance.lark.pb.UpdateCalendarVisibilityResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CalendarSdkHandlers {
    private static final Map<String, Calendar> calendars = new LinkedHashMap<>();
    private static final Map<String, CalendarEventInstance> instances = new LinkedHashMap<>();

    private CalendarSdkHandlers() {
    }

    public static void putCalendar(Calendar calendar) {
        synchronized (calendars) {
            calendars.put(calendar.id, calendar);
        }
    }

    public static void putInstance(CalendarEventInstance instance) {
        synchronized (instances) {
            instances.put(instance.id, instance);
        }
    }

    public static void clear() {
        synchronized (calendars) {
            calendars.clear();
        }
        synchronized (instances) {
            instances.clear();
        }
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
                        if (!all && isHidden(instance.calendar_id)) {
                            continue;
                        }
                        found.add(instance);
                    }
                }
                Collections.sort(found, new Comparator<CalendarEventInstance>() {
                    @Override
                    public int compare(CalendarEventInstance a, CalendarEventInstance b) {
                        return Long.compare(a.start_time == null ? 0 : a.start_time, b.start_time == null ? 0 : b.start_time);
                    }
                });
                return LocalSdkServer.Reply.ok(new GetInstancesResponse.Builder().instances(found).build().encode());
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
                    calendars.put(calendar.id, calendar.newBuilder().is_visible(!Boolean.TRUE.equals(req.hidden)).build());
                }
                return LocalSdkServer.Reply.ok(new UpdateCalendarVisibilityResponse.Builder().success(true).build().encode());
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
