/*
 * Keeps the state behind an event detail page and wraps the calendar, event, chat and account
 * services that load and change it. onCreate must run first because it looks up the services that
 * every fetch uses. start then requests the signed-in user's attendee record and calls the
 * subclass's loadEventData. Each service call is wrapped by the base model's callback manager, and
 * its start, end or error is logged under a trace id taken from the current time. The fields
 * calendarEvent, eventInstance, key, calendarId and originalTime are shared: setters, meeting
 * dependency results and successful replies rewrite them, and the reply, delete, share and meeting
 * calls read them, while successful replies and deletions post ReloadAllEvents on the event bus.
 */
package com.ss.android.lark.calendar.event.detail;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.calendar.base.ReloadAllEvents;
import com.ss.android.lark.calendar.calendarView.CalendarManager;
import com.ss.android.lark.calendar.impl.service.CalendarEventService;
import com.ss.android.lark.calendar.impl.service.CalendarService;
import com.ss.android.lark.calendar.service.ICalendarEventService;
import com.ss.android.lark.calendar.service.ICalendarInternalService;
import com.ss.android.lark.calendar.service.MeetingEventRefF;
import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;
import com.ss.android.lark.calendar.service.entity.CalendarEventInstance;
import com.ss.android.lark.calendar.service.entity.CalendarEventInstanceTime;
import com.ss.android.lark.calendar.service.entity.CalendarMeetingEvent;
import com.ss.android.lark.calendar.service.entity.Meeting;
import com.ss.android.lark.calendar.service.entity.MeetingDependency;
import com.ss.android.lark.calendar.utils.CalendarCommonUtil;
import com.ss.android.lark.calendar.utils.CalendarPerfoMonitor;
import com.ss.android.lark.calendar.utils.EntityUtils;
import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.dto.chat.ChatWindowPrepareData;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.statistics.calendar.CalendarHitPoint;
import com.ss.android.mvp.BaseModel;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.ListUtils;
import com.ss.android.util.SafeParseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Subclasses supply loadEventData, which start and refreshData both call, and fill the shared
 * event state through the protected fetch helpers and setters.
 */
public abstract class BaseEventDetailModel extends BaseModel implements CalendarEventDetailContract.IEventDetailModel {
    private static final String LOG_TAG = "BaseEventDetailModel";

    // SDK Service
    protected ICalendarInternalService calendarService;
    /**
     * All four services stay null until onCreate assigns them, so calling any fetch before
     * onCreate throws a NullPointerException.
     */
    protected ICalendarEventService eventService;
    protected IAccountManager accountManager;
    protected IChatService chatService;
    // Delegate
    protected ModelDelegate delegate;
    // Data
    protected String key;
    /**
     * Together with key and originalTime this picks the event that fetchEvent loads; a successful
     * replyToEvent rewrites all three from the replied event.
     */
    protected String calendarId;
    protected CalendarEvent calendarEvent;
    /**
     * Holds the shown instance's times and editability; setCalendarEvent creates it when it is
     * absent and fills it from the event.
     */
    protected CalendarEventInstance eventInstance;
    /**
     * Assigned only when fetchCurrentAttendee receives a non-empty map; otherwise it keeps its
     * previous value, which starts as null.
     */
    protected CalendarEventAttendee selfAttendee;
    protected boolean initialized;
    protected long originalTime;

    private boolean isValidMeeting;
    /**
     * fetchMeetingUrl overwrites this with the chat id of the event's meeting, and setChatId sets
     * it directly.
     */
    @Nullable
    private String chatId;
    /**
     * Set from the meeting dependency's meeting id or by setMeetingId; getEventKey returns this
     * value.
     */
    @Nullable
    private String meetingId;
    @Nullable
    private ChatWindowPrepareData chatWindowData;
    private boolean isFirstEntrance;
    private boolean loaded;
    /**
     * Backs getRemindIndex and setRemindIndex; nothing else in this model reads it.
     */
    private int replyStatus;

    /**
     * Bound to the main looper, so fetchJoinUrl's repeated checks run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        initialized = true;
        calendarService = CalendarService.getInstance();
        chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
        eventService = CalendarEventService.getInstance();
        accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    }

    @Override
    public void start() {
        // loadEventData is started without waiting for the attendee callback, so selfAttendee can
        // still be null when the event data is handled.
        fetchCurrentAttendee();
        loadEventData();
    }

    @Override
    public void refreshData() {
        loadEventData();
    }

    @Override
    public void setModelDelegate(ModelDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void fetchCalendar(String calendarId, final CalendarEventDetailPresenter.IFetchDataCallback<Calendar> callback) {
        // The trace id is the current epoch time in milliseconds as a decimal string, and it pairs
        // this request's start line with its end or error line.
        final String traceId = Long.toString(new Date().getTime());
        Log.i(LOG_TAG, LogMessageUtil.startMessage(traceId, "getCalendarById", "calendar_ids", calendarId));

        UIGetDataCallback<List<Calendar>> iCallback = getCallbackManager().wrap(new IGetDataCallback<List<Calendar>>() {
            @Override
            public void onSuccess(List<Calendar> calendars) {
                String size;
                // A null list is logged with the size "null" so the end message always carries a
                // value.
                if (calendars == null) {
                    size = "null";
                } else {
                    size = "" + calendars.size();
                }
                Log.i(LOG_TAG, LogMessageUtil.endMessage(traceId, "getCalendarById",
                        "calendars_size", size));
                if (callback == null) {
                    return;
                }
                if (CollectionUtils.isEmpty(calendars)) {
                    callback.onFailure("no calendar");
                    return;
                }
                // Only one id is requested, so the first entry is the answer; a null entry is
                // reported as a failure, just like an empty list.
                Calendar calendar = calendars.get(0);
                if (calendar == null) {
                    callback.onFailure("no calendar");
                } else {
                    callback.onSuccess(calendar);
                }
            }

            @Override
            public void onError(ErrorResult error) {
                Log.e(LOG_TAG, LogMessageUtil.errorMessage(traceId, "getCalendarById", error));
                if (callback != null) {
                    callback.onFailure(error.getErrorMsg());
                }
            }
        });
        calendarService.getCalendarsByIds(Collections.singletonList(calendarId), iCallback);
    }

    @Override
    public int getRemindIndex() {
        return replyStatus;
    }

    @Override
    public void setRemindIndex(int remindIndex) {
        replyStatus = remindIndex;
    }

    @Override
    public CalendarEvent getCalendarEvent() {
        return calendarEvent;
    }

    public void setRawCalendarEvent(CalendarEvent calendarEvent) {
        this.calendarEvent = calendarEvent;
    }

    public void setCalendarId(String id) {
        calendarId = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    protected void setMeetingId(String id) {
        this.meetingId = id;
    }

    public void setOriginalTime(long time) {
        this.originalTime = time;
    }

    /**
     * Asks the service for a meeting on the current event's calendar id, key and original time;
     * calendarEvent must be non-null here.
     */
    @Override
    public void fetchMeeting(final IGetDataCallback<Meeting> callback) {
        final String traceId = Long.toString(new Date().getTime());
        Log.i(LOG_TAG, LogMessageUtil.startMessage(traceId, "sendCreateMeeting"));

        // The type is read before the request, so the success path can tell a converted event from
        // an existing meeting: a non-meeting event is switched to MEETING locally and counted as a
        // transfer, and otherwise the result is counted as entering an existing meeting.
        final CalendarEvent.Type type = calendarEvent.getType();
        final IGetDataCallback<Meeting> delegateCallback = new IGetDataCallback<Meeting>() {
            @Override
            public void onSuccess(Meeting meeting) {
                Log.i(LOG_TAG, LogMessageUtil.endMessage(traceId, "sendCreateMeeting"));
                CalendarHitPoint.hitCreateMeeting();
                if (!type.equals(CalendarEvent.Type.MEETING)) {
                    calendarEvent.setType(CalendarEvent.Type.MEETING);
                    CalendarHitPoint.hitTransferToMeeting();
                } else {
                    CalendarHitPoint.hitEnterExistingMeeting();
                }
                if (callback != null) {
                    if (meeting != null) {
                        callback.onSuccess(meeting);
                    } else {
                        callback.onSuccess(null);
                    }
                }
            }

            @Override
            public void onError(ErrorResult error) {
                Log.e(LOG_TAG, LogMessageUtil.errorMessage(traceId, "sendCreateMeeting", error));
                if (callback != null) {
                    callback.onError(error);
                }
            }
        };

        UIGetDataCallback<Meeting> iCallback = getCallbackManager().wrap(delegateCallback);
        eventService.createMeeting(calendarEvent.getCalendarId(), calendarEvent.getKey(), calendarEvent.getOriginalTime(), iCallback);

    }

    @Override
    public CalendarEventInstance getCalendarEventInstance() {
        return eventInstance;
    }

    public void setEventInstance(CalendarEventInstance eventInstance) {
        this.eventInstance = eventInstance;
    }

    @Override
    public CalendarEventAttendee getSelfAttendee() {
        return selfAttendee;
    }

    @Override
    public void fetchChatter(String calendarId, final CalendarEventDetailPresenter.IFetchDataCallback<Chatter> callback) {
        final String traceId = Long.toString(new Date().getTime());
        Log.i(LOG_TAG, LogMessageUtil.startMessage(traceId, "getChatterByCalendarId", "calendar_ids", calendarId));

        UIGetDataCallback<Map<String, Chatter>> iCallback = getCallbackManager().wrap(new IGetDataCallback<Map<String, Chatter>>() {
            @Override
            public void onSuccess(Map<String, Chatter> chatterMap) {
                String size;
                if (chatterMap == null) {
                    size = "null";
                } else {
                    size = "" + chatterMap.size();
                }
                Log.i(LOG_TAG, LogMessageUtil.endMessage(traceId, "getChatterByCalendarId",
                        "chatters_size", size));
                if (callback == null) {
                    return;
                }
                if (CollectionUtils.isMapEmpty(chatterMap)) {
                    callback.onFailure("no chatter");
                    return;
                }
                // The map values are copied into a list and the first is taken, so which chatter
                // comes back depends on the map's iteration order.
                List<Chatter> chatters = new ArrayList<>(chatterMap.values());
                Chatter chatter = chatters.get(0);
                callback.onSuccess(chatter);
            }

            @Override
            public void onError(ErrorResult error) {
                Log.e(LOG_TAG, LogMessageUtil.errorMessage(traceId, "getChatterByCalendarId", error));
                if (callback != null) {
                    callback.onFailure(error.getErrorMsg());
                }
            }
        });
        calendarService.getChattersByCalendarIds(Collections.singletonList(calendarId), iCallback);
    }

    /**
     * Requests attendee records for the signed-in user's id and keeps the first value as
     * selfAttendee; an empty map or an error leaves selfAttendee unchanged.
     */
    protected void fetchCurrentAttendee() {
        final String traceId = Long.toString(new Date().getTime());
        Log.i(LOG_TAG, LogMessageUtil.startMessage(traceId, "getCurrentAttendee"));

        IGetDataCallback<Map<String, CalendarEventAttendee>> delegateCallback = new IGetDataCallback<Map<String, CalendarEventAttendee>>() {
            @Override
            public void onSuccess(Map<String, CalendarEventAttendee> idAttendeeMap) {
                // Only the first attendee id is logged, or "null" when the map is empty.
                String attendeeIds;
                if (CollectionUtils.isMapEmpty(idAttendeeMap)) {
                    attendeeIds = "null";
                } else {
                    List<CalendarEventAttendee> calendarEventAttendees = new ArrayList<>(idAttendeeMap.values());
                    attendeeIds = calendarEventAttendees.get(0).getId();
                }

                Log.i(LOG_TAG, LogMessageUtil.endMessage(traceId, "getCurrentAttendee", "attendee_ids", attendeeIds));
                if (CollectionUtils.isMapEmpty(idAttendeeMap)) {
                    return;
                }
                List<CalendarEventAttendee> calendarEventAttendees = new ArrayList<>(idAttendeeMap.values());
                selfAttendee = calendarEventAttendees.get(0);
            }

            @Override
            public void onError(ErrorResult error) {
                Log.e(LOG_TAG, LogMessageUtil.errorMessage(traceId, "getCurrentAttendee", error));
            }
        };
        final UIGetDataCallback<Map<String, CalendarEventAttendee>> iCallback = getCallbackManager().wrap(delegateCallback);
        eventService.getAttendeesByIds(Collections.singletonList(accountManager.getUserId()),
                iCallback);
    }

    protected void fetchCalendarEvent(String calendarId, String key,
                                      long originalTime,
                                      final IGetDataCallback<CalendarEvent> callback) {
        // Wrapping the callback passes the result back through the callback manager, just as the
        // other fetches do.
        final UIGetDataCallback<CalendarEvent> iCallback = getCallbackManager().wrap(callback);
        eventService.getCalendarEvent(calendarId, key, originalTime, iCallback);
    }

    protected abstract void loadEventData();

    /** The event of this calendar with the key, at the original time the page was opened for. */
    @Override
    public void fetchEvent(String key, IGetDataCallback<CalendarEvent> callback) {
        fetchCalendarEvent(calendarId, key, originalTime, callback);
    }

    /**
     * Reloads the event by its server id, replaces calendarEvent with the first result and reports
     * it, together with the current instance, to the delegate. An empty result leaves the state
     * unchanged, and an error goes to delegate.onDataError, so the delegate must be set before the
     * response arrives.
     */
    protected void refreshEventByServerId(final CalendarEvent event) {
        final String traceId = Long.toString(new Date().getTime());
        String serverIds;
        if (event == null) {
            serverIds = "event=null";
        } else {
            serverIds = event.getServerId();
        }
        Log.i(LOG_TAG, LogMessageUtil.startMessage(traceId, "getChatterByCalendarId", "ser_ids", serverIds));

        // The request is sent only when the event is non-null and its server id parses to a value
        // above zero; otherwise the method only logs.
        if (event != null && SafeParseUtils.parseLong(event.getServerId()) > 0) {
            fetchEventsByServerId(event.getServerId(), new IGetDataCallback<List<CalendarEvent>>() {
                @Override
                public void onSuccess(List<CalendarEvent> events) {
                    String size = CollectionUtils.isEmpty(events) ? "null" : "" + events.size();
                    Log.i(LOG_TAG, LogMessageUtil.endMessage(traceId, "getChatterByCalendarId",
                            "calendar_events_size", size));
                    if (CollectionUtils.isEmpty(events)) {
                        return;
                    }
                    // setRawCalendarEvent replaces the event without refilling eventInstance, so
                    // the instance passed to the delegate keeps its earlier times.
                    setRawCalendarEvent(events.get(0));
                    delegate.onEventUpdated(getCalendarEvent(), getCalendarEventInstance());
                }

                @Override
                public void onError(ErrorResult error) {
                    Log.e(LOG_TAG, LogMessageUtil.errorMessage(traceId, "getChatterByCalendarId", error));
                    delegate.onDataError();
                }
            });
        }
    }

    protected void fetchEventsByServerId(String serverId, final IGetDataCallback<List<CalendarEvent>> callback) {
        final UIGetDataCallback<List<CalendarEvent>> iCallback = getCallbackManager().wrap(callback);
        eventService.getEventsByServerIds(Collections.singletonList(serverId), true, iCallback);
    }

    @Override
    public boolean isOrganizer() {
        return calendarEvent != null && !TextUtils.isEmpty(calendarEvent.getRRule());
    }

    @Override
    public boolean isEditable() {
        return eventInstance != null && eventInstance.isEditable();
    }

    /**
     * Sends the user's new attendee status for the current event. On success it updates the local
     * event, reloads it and posts ReloadAllEvents; it does nothing when calendarEvent is null.
     */
    @Override
    public void replyToEvent(final CalendarEventAttendee.Status newStatus, final CalendarEvent.Span span,
                             final CalendarEventDetailPresenter.IFetchDataCallback<CalendarEvent> callback) {
        if (calendarEvent == null) {
            return;
        }
        reportReplyStatus(calendarEvent, newStatus);
        CalendarPerfoMonitor.startTrace(CalendarPerfoMonitor.EventType.PERF_CAL_REPLY, span);

        // time is the instance start when one occurrence is answered on an event whose original
        // time is 0, and otherwise the event's original time; the service gets 0 when all events
        // are answered from an occurrence, else time. Example: original time 0, THIS_EVENT,
        // instance start 1000 gives time 1000 and sends 1000; original time 500, ALL_EVENTS gives
        // time 500 and sends 0.
        long oriTime = calendarEvent.getOriginalTime();
        final long time;
        if (span == CalendarEvent.Span.THIS_EVENT && calendarEvent.getOriginalTime() == 0) {
            time = eventInstance.getStartTime();
        } else {
            time = oriTime;
        }
        final long newOriginalTime;
        if (span == CalendarEvent.Span.ALL_EVENTS && calendarEvent.getOriginalTime() != 0) {
            newOriginalTime = 0;
        } else {
            newOriginalTime = time;
        }

        // 回复事件邀请
        final String traceId = Long.toString(new Date().getTime());
        Log.i(LOG_TAG, LogMessageUtil.startMessage(traceId, "replyCalendarEventInvitation", "calendar_id", calendarEvent.getCalendarId(),
                "key", calendarEvent.getKey(), "original_time", "" + newOriginalTime, "reply_status", "" + newStatus));

        final UIGetDataCallback<Boolean> iCallback = getCallbackManager().wrap(new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                Log.i(LOG_TAG, LogMessageUtil.endMessage(traceId, "replyCalendarEventInvitation"));
                if (callback == null) {
                    return;
                }
                // A false result counts as a failure even though the call itself succeeded.
                if (!aBoolean) {
                    callback.onFailure("reply event failed");
                    return;
                }

                // The local event takes time, not the value that was sent, as its original time.
                // key, calendarId and originalTime are then copied from the event, so refreshData
                // reloads the occurrence that was answered.
                calendarEvent.setSelfAttendeeStatus(newStatus);
                calendarEvent.setOriginalTime(time);

                setRawCalendarEvent(calendarEvent);
                setOriginalTime(calendarEvent.getOriginalTime());
                setKey(calendarEvent.getKey());
                setCalendarId(calendarEvent.getCalendarId());

                callback.onSuccess(calendarEvent);
                refreshData();
                notifyEventUpdated();
                CalendarPerfoMonitor.endTrace(CalendarPerfoMonitor.EventType.PERF_CAL_REPLY);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e(LOG_TAG, LogMessageUtil.errorMessage(traceId, "replyCalendarEventInvitation", errorResult));
                if (callback != null) {
                    callback.onFailure(errorResult.getErrorMsg());
                }
                CalendarPerfoMonitor.endTrace(CalendarPerfoMonitor.EventType.PERF_CAL_REPLY);
            }
        });
        eventService.replyEventInvitation(calendarEvent.getCalendarId(), calendarEvent.getKey(), newOriginalTime, newStatus, iCallback);
    }

    public String getChatId() {
        return chatId;
    }

    @Override
    public String getEventKey() {
        return meetingId;
    }

    @Override
    public void deleteEvent(CalendarEvent.Span span, UIGetDataCallback<Boolean> callback) {
        // An event deletable only by the user is left by replying REMOVED, and one deletable for
        // all is deleted; for any other deletable value nothing happens and the callback is never
        // called.
        if (isDeletableBySelf()) {
            removeSelfFromEvent(span, callback);
        } else if (isDeletableByAll()) {
            // The span the scope menu chose (this, following or all events) goes with the delete.
            performDelete(span, (IGetDataCallback<Boolean>) callback);
        }
    }

    @Override
    public void quitEvent(CalendarEvent.Span span, UIGetDataCallback<Boolean> callback) {
        // Uses the same branching as deleteEvent, so leaving and deleting behave alike for a given
        // deletable value.
        if (isDeletableBySelf()) {
            removeSelfFromEvent(span, callback);
        } else if (isDeletableByAll()) {
            performDelete(span, (IGetDataCallback<Boolean>) callback);
        }
    }

    /**
     * calendarEvent is non-null here because isDeletableBySelf checked it. The reply uses the
     * status REMOVED with the chosen time.
     */
    private void removeSelfFromEvent(CalendarEvent.Span span, final UIGetDataCallback<Boolean> callback) {
        long oriTime = calendarEvent.getOriginalTime();
        final long time;
        // For a single occurrence the instance start time is sent when an instance exists; in
        // every other case the event's original time is sent.
        if (span == CalendarEvent.Span.THIS_EVENT && eventInstance != null) {
            time = eventInstance.getStartTime();
        } else {
            time = oriTime;
        }
        // 回复事件邀请
        final String traceId = Long.toString(new Date().getTime());
        Log.i(LOG_TAG, LogMessageUtil.startMessage(traceId, "replyCalendarEventInvitation", "calendar_id", calendarEvent.getCalendarId(), "key", calendarEvent.getKey(),
                "original_time", "" + time, "span", "" + span));

        final UIGetDataCallback<Boolean> iCallback = getCallbackManager().wrap(new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                Log.i(LOG_TAG, LogMessageUtil.endMessage(traceId, "replyCalendarEventInvitation"));
                if (callback != null) {
                    callback.onSuccess(aBoolean);
                }
                notifyEventDeleted();
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e(LOG_TAG, LogMessageUtil.errorMessage(traceId, "replyCalendarEventInvitation", errorResult));
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        });
        eventService.replyEventInvitation(calendarEvent.getCalendarId(), calendarEvent.getKey(), time, CalendarEventAttendee.Status.REMOVED, iCallback);
    }

    /**
     * Deletes through the service using the event, the instance and the span. The JSON result is
     * not read: success is reported as true and is followed by ReloadAllEvents.
     */
    private void performDelete(CalendarEvent.Span span, final IGetDataCallback<Boolean> callback) {
        final String traceId = Long.toString(new Date().getTime());
        String key = calendarEvent == null ? "null" : calendarEvent.getKey();
        String instanceKey = eventInstance == null ? "null" : eventInstance.getKey();
        Log.i(LOG_TAG, LogMessageUtil.startMessage(traceId, "deleteEvent", "key", key, "instance_key", instanceKey, "span", "" + span));

        final UIGetDataCallback<JSONObject> iCallback = getCallbackManager().wrap(new IGetDataCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject aBoolean) {
                Log.i(LOG_TAG, LogMessageUtil.endMessage(traceId, "deleteEvent"));
                if (callback != null) {
                    callback.onSuccess(true);
                }
                notifyEventDeleted();
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e(LOG_TAG, LogMessageUtil.errorMessage(traceId, "deleteEvent", errorResult));
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        });
        eventService.deleteEvent(calendarEvent, eventInstance, span, iCallback);
    }

    /**
     * Deletion and update post the same ReloadAllEvents event, so listeners reload every event in
     * both cases.
     */
    private void notifyEventDeleted() {
        EventBus.getDefault().trigger(new ReloadAllEvents());
    }

    private void notifyEventUpdated() {
        EventBus.getDefault().trigger(new ReloadAllEvents());
    }

    private boolean isDeletableBySelf() {
        return calendarEvent != null && calendarEvent.getIsDeletable() == CalendarEvent.Deletable.SELF;
    }

    private boolean isDeletableByAll() {
        return calendarEvent != null && calendarEvent.getIsDeletable() == CalendarEvent.Deletable.ALL;
    }

    // Reports the reply to statistics; other statuses are not reported
    private void reportReplyStatus(CalendarEvent event, CalendarEventAttendee.Status status) {
        String statusTag;
        // Example: DECLINE maps to "decl", which is reported as an event reply when the type is
        // DEFAULT_TYPE and as a meeting reply for any other type.
        switch (status) {
            case ACCEPT:
                statusTag = "acpt";
                break;
            case DECLINE:
                statusTag = "decl";
                break;
            case TENTATIVE:
                statusTag = "mayb";
                break;
            default:
                statusTag = null;
                break;
        }
        if (!TextUtils.isEmpty(statusTag)) {
            if (event.getType() == CalendarEvent.Type.DEFAULT_TYPE) {
                CalendarHitPoint.hitReplyEvent(statusTag);
            } else {
                CalendarHitPoint.hitReplyMeeting(statusTag);
            }
        }
    }

    /**
     * Chat window data is prepared only when chatService returns the chat and the user's role is
     * MEMBER; otherwise chatWindowData keeps its previous value.
     */
    protected void prepareChatWindow(String chatId) {
        Chat chat = chatService.getChat(chatId);
        if (chat == null) {
            return;
        }
        if (chat.getRole() == Chat.Role.MEMBER) {
            chatWindowData = LarkModuleManager.getModule(IChatModule.class).getChatWindowPrepareData(chatId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        initialized = true;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    protected void fetchMeetingDependency(String eventKey, final IGetDataCallback<MeetingDependency> callback) {
        final UIGetDataCallback<MeetingDependency> meetingDependencyICallback = getCallbackManager().wrap(callback);

        eventService.getMeetingDependency(eventKey, meetingDependencyICallback);
    }

    /**
     * Stores the event and refills eventInstance from it, using the calendar from CalendarManager
     * when that calendar is found. Unlike setRawCalendarEvent, this keeps the instance in step
     * with the event; a null argument is ignored and the old state is kept.
     */
    @Override
    public void setCalendarEvent(CalendarEvent calendarEvent) {
        if (calendarEvent == null) {
            return;
        }
        this.calendarEvent = calendarEvent;
        if (eventInstance == null) {
            eventInstance = new CalendarEventInstance();
        }
        Calendar calendar = CalendarManager.getInstance().getCalendar(this.calendarEvent.getCalendarId());
        if (calendar == null) {
            EntityUtils.fillInstance(eventInstance, this.calendarEvent);
        } else {
            EntityUtils.fillInstanceWithCalendar(eventInstance, this.calendarEvent, calendar);
        }
    }

    @Override
    public void shareCalendarEvent(List<String> chatIds, CalendarEvent.Span span, final IGetDataCallback<Boolean> callback) {
        if (calendarEvent == null) {
            return;
        }
        long oriTime = calendarEvent.getOriginalTime();
        final String traceId = Long.toString(new Date().getTime());
        String chatIdsSize = chatIds == null ? "chatIds=null" : "" + chatIds.size();
        Log.i(LOG_TAG, LogMessageUtil.startMessage(traceId, "shareCalendarEvent", "calendar_id", calendarEvent.getCalendarId(),
                "key", calendarEvent.getKey(), "original_time", "" + oriTime, "chat_ids_size", chatIdsSize));

        final UIGetDataCallback<Boolean> iCallback = getCallbackManager().wrap(new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                Log.i(LOG_TAG, LogMessageUtil.endMessage(traceId, "shareCalendarEvent"));
                CalendarHitPoint.hitShareEvent();
                if (calendarEvent.getType().equals(CalendarEvent.Type.MEETING)) {
                    CalendarHitPoint.hitShareMeeting(CalendarEvent.Span.ALL_EVENTS.getNumber());
                }
                if (callback != null) {
                    callback.onSuccess(aBoolean);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e(LOG_TAG, LogMessageUtil.errorMessage(traceId, "shareCalendarEvent", errorResult));
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        });
        eventService.shareEvent(calendarEvent.getCalendarId(), calendarEvent.getKey(), oriTime, chatIds, iCallback);
    }

    @Override
    public void setMeetingRefs(ArrayList<MeetingEventRefF> refs) {
        if (ListUtils.isEmpty(refs) || calendarEvent == null) {
            return;
        }

        // The event becomes a meeting when any ref has a non-empty event key equal to the event's
        // key and the same original time; refs can only set the type to MEETING and never clear
        // it.
        for (MeetingEventRefF ref : refs) {
            if (!TextUtils.isEmpty(ref.getEventKey()) && ref.getOriginalTime() == calendarEvent.getOriginalTime()) {
                if (ref.getEventKey().equals(calendarEvent.getKey())) {
                    calendarEvent.setType(CalendarEvent.Type.MEETING);
                }
            }
        }
    }

    protected void setStartTime(long startTime) {
        // Ignored while no instance exists; applyMeetingDependency calls setCalendarEvent first,
        // which creates the instance for a non-null event.
        if (eventInstance != null) {
            eventInstance.setStartTime(startTime);
        }
    }

    protected void setEndTime(long endTime) {
        if (eventInstance != null) {
            eventInstance.setEndTime(endTime);
        }
    }

    protected void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * The dependency's event, instance time and meeting are all dereferenced, so each must be
     * non-null. setCalendarEvent refills the instance from the event, and the dependency's start
     * and end times then override those values.
     */
    protected void applyMeetingDependency(MeetingDependency meetingDependency) {
        setRawCalendarEvent(meetingDependency.getCalendarEvent());
        setCalendarEvent(meetingDependency.getCalendarEvent());

        CalendarEventInstanceTime eventInstanceTime = meetingDependency.getCalendarEventInstanceTime();
        setStartTime(eventInstanceTime.getStartTime());
        setEndTime(eventInstanceTime.getEndTime());

        isValidMeeting = getCalendarEvent().isMeeting();
        isFirstEntrance = meetingDependency.getMeeting().isFirstEntrance();

        meetingId = meetingDependency.getMeeting().getId();
    }

    /**
     * Finds the chat of the event's meeting and passes it to fetchJoinUrl. It reports null when
     * the meeting event has no meeting or the meeting has no chat id, and a null event fails at
     * once with an ErrorResult.
     */
    @Override
    public void fetchMeetingUrl(final IGetDataCallback<String> callback) {
        final String traceId = Long.toString(new Date().getTime());
        if (calendarEvent == null) {
            callback.onError(new ErrorResult("event null !!!"));
            return;
        }
        String key = calendarEvent.getKey();
        Log.i(LOG_TAG, LogMessageUtil.startMessage(traceId, "getEnterbleChatInfo", "key", key));

        final UIGetDataCallback<CalendarMeetingEvent> iCallback = getCallbackManager().wrap(new IGetDataCallback<CalendarMeetingEvent>() {
            @Override
            public void onSuccess(CalendarMeetingEvent meetingEvent) {
                Log.i(LOG_TAG, LogMessageUtil.endMessage(traceId, "getEnterbleChatInfo"));
                boolean isGroupChatInSDK = false;

                if (meetingEvent.getMeeting() != null) {
                    // The chatId field is overwritten even when the new id is empty, and the empty
                    // value then leads to a null result.
                    chatId = meetingEvent.getMeeting().getChatId();
                    isGroupChatInSDK = !TextUtils.isEmpty(chatId);
                }

                if (!isGroupChatInSDK) {
                    callback.onSuccess(null);
                } else {
                    fetchJoinUrl(chatId, callback);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callback.onError(errorResult);
            }
        });
        eventService.getMeetingEvent(calendarEvent.getCalendarId(), calendarEvent.getKey(), calendarEvent.getOriginalTime(), iCallback);
    }

    @Override
    public void fetchJoinUrl(final String chatId, final IGetDataCallback<String> callback) {
        // The first check runs as soon as the main thread handles the post, and later checks run
        // every 200 ms. That allows about 40 checks before 8000 ms pass, after which null is
        // returned instead of the chat id.
        final long startTime = System.currentTimeMillis();

        // Polls until the user is a member of the chat, giving up after 8 seconds
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Chat chat = chatService.getChat(chatId);
                if (chat != null && chat.getRole() == Chat.Role.MEMBER) {
                    callback.onSuccess(chatId);
                } else if (System.currentTimeMillis() - startTime < 8000) {
                    mainHandler.postDelayed(this, 200);
                } else {
                    callback.onSuccess(null);
                }
            }
        });
    }
}
