package com.ss.android.lark.calendar.calendarView;

import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.calendar.impl.service.CalendarService;
import com.ss.android.lark.calendar.service.ICalendarInternalService;
import com.ss.android.lark.calendar.service.entity.Calendar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's calendars as the SDK last gave them, kept in memory for the views: looked up by id,
 * loaded again on request, and shown or hidden through the SDK.
 */
public class CalendarManager {

    private static final CalendarManager INSTANCE = new CalendarManager();

    private final Map<String, Calendar> calendars = Collections.synchronizedMap(new LinkedHashMap<String, Calendar>());
    private ICalendarInternalService calendarService;

    public static CalendarManager getInstance() {
        return INSTANCE;
    }

    private ICalendarInternalService service() {
        if (calendarService == null) {
            calendarService = CalendarService.getInstance();
        }
        return calendarService;
    }

    private void keep(Map<String, Calendar> loaded) {
        synchronized (calendars) {
            calendars.clear();
            if (loaded != null) {
                calendars.putAll(loaded);
            }
        }
    }

    /** The calendar of the id: from memory, else asked of the SDK (and kept). */
    public Calendar getCalendar(String calendarId) {
        if (TextUtils.isEmpty(calendarId)) {
            return null;
        }
        Calendar calendar = calendars.get(calendarId);
        if (calendar == null) {
            calendar = service().getCalendar(calendarId);
            if (calendar != null) {
                calendars.put(calendarId, calendar);
            }
        }
        return calendar;
    }

    public String getCalendarName(String calendarId) {
        Calendar calendar = getCalendar(calendarId);
        return calendar == null ? null : calendar.getNoteOrLocalizeSummary();
    }

    /** The id of the user's own (primary) calendar, or null before the calendars are loaded. */
    public String getPrimaryCalendarId() {
        synchronized (calendars) {
            for (Calendar calendar : calendars.values()) {
                if (calendar.isPrimary()) {
                    return calendar.getId();
                }
            }
        }
        return null;
    }

    /** The calendar the user works in: their own. */
    public String getCurrentCalendarId() {
        return getPrimaryCalendarId();
    }

    /** All the user's calendars, loaded again from the SDK. */
    public void loadAllCalendars(final IGetDataCallback<List<Calendar>> callback) {
        service().getAllCalendars(new IGetDataCallback<Map<String, Calendar>>() {
            @Override
            public void onSuccess(Map<String, Calendar> loaded) {
                keep(loaded);
                if (callback != null) {
                    callback.onSuccess(new ArrayList<>(loaded == null ? Collections.<Calendar>emptyList() : loaded.values()));
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        });
    }

    /** The calendars the user subscribes to (their own among them), loaded again from the SDK. */
    public void loadCalendars(final IGetDataCallback<List<Calendar>> callback) {
        loadAllCalendars(new IGetDataCallback<List<Calendar>>() {
            @Override
            public void onSuccess(List<Calendar> all) {
                List<Calendar> subscribed = new ArrayList<>();
                for (Calendar calendar : all) {
                    if (calendar.isSubscriber() || calendar.isPrimary()) {
                        subscribed.add(calendar);
                    }
                }
                if (callback != null) {
                    callback.onSuccess(subscribed);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        });
    }

    /** Reads the one calendar again from the SDK (an event was just saved to it). */
    public void refreshCalendar(String calendarId, boolean force) {
        if (TextUtils.isEmpty(calendarId) || (!force && calendars.containsKey(calendarId))) {
            return;
        }
        List<String> ids = new ArrayList<>();
        ids.add(calendarId);
        service().getCalendars(ids, new IGetDataCallback<List<Calendar>>() {
            @Override
            public void onSuccess(List<Calendar> loaded) {
                if (loaded != null) {
                    for (Calendar calendar : loaded) {
                        calendars.put(calendar.getId(), calendar);
                    }
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
            }
        });
    }

    /** Shows or hides the calendar's events; the change is kept here and sent to the SDK. */
    public void setCalendarVisible(String calendarId, final boolean visible) {
        final Calendar calendar = calendars.get(calendarId);
        if (calendar != null) {
            calendar.setIsVisible(visible);
        }
        service().updateCalendarVisibility(calendarId, !visible, new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean done) {
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (calendar != null) {
                    calendar.setIsVisible(!visible);
                }
            }
        });
    }

    /** Has the SDK sync the calendars and events with the server, then loads the calendars again. */
    public void sync() {
        service().syncCalendarsAndEvents();
        loadAllCalendars(null);
    }
}
