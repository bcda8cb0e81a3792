/*
 * Sends calendar requests through a single lazily created instance. Every public method except
 * getChat builds a protobuf request builder. It hands the builder to SdkSender together with an
 * IParser, which decodes the response bytes with the message's generated ADAPTER. Most methods use
 * sendRequest and answer through an IGetDataCallback. syncGetEvent, updateEventInstance and
 * syncGetInstancesLayout use sendRequestSync and return the parsed value directly. Several methods
 * take the same arguments as another method and just delegate to it, so both names always send the
 * same command. Parsers used by more than one method are kept as static constants; they hold no
 * state, so one instance serves every call.
 */
package com.ss.android.lark.calendar.impl.service;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.CreateMeetingRequest;
import com.bytedance.lark.pb.CreateMeetingResponse;
import com.bytedance.lark.pb.DeleteCalendarEventRequest;
import com.bytedance.lark.pb.DeleteCalendarEventResponse;
import com.bytedance.lark.pb.GetAttendeesByChatterIdsRequest;
import com.bytedance.lark.pb.GetAttendeesByChatterIdsResponse;
import com.bytedance.lark.pb.GetCalendarEventRequest;
import com.bytedance.lark.pb.GetCalendarEventResponse;
import com.bytedance.lark.pb.GetCalendarsStatusRequest;
import com.bytedance.lark.pb.GetCalendarsStatusResponse;
import com.bytedance.lark.pb.GetEventAttendeeLimitRequest;
import com.bytedance.lark.pb.GetEventAttendeeLimitResponse;
import com.bytedance.lark.pb.GetEventsByServerIdsRequest;
import com.bytedance.lark.pb.GetEventsByServerIdsResponse;
import com.bytedance.lark.pb.GetExceptionalEventsRequest;
import com.bytedance.lark.pb.GetExceptionalEventsResponse;
import com.bytedance.lark.pb.GetInstancesLayoutRequest;
import com.bytedance.lark.pb.GetInstancesLayoutResponse;
import com.bytedance.lark.pb.GetMeetingDependencyRequest;
import com.bytedance.lark.pb.GetMeetingDependencyResponse;
import com.bytedance.lark.pb.GetMeetingEventRequest;
import com.bytedance.lark.pb.GetMeetingEventResponse;
import com.bytedance.lark.pb.GetSharedCalendarEventRequest;
import com.bytedance.lark.pb.GetSharedCalendarEventResponse;
import com.bytedance.lark.pb.JoinCalendarEventRequest;
import com.bytedance.lark.pb.JoinCalendarEventResponse;
import com.bytedance.lark.pb.JudgeNotificationBoxTypeRequest;
import com.bytedance.lark.pb.JudgeNotificationBoxTypeResponse;
import com.bytedance.lark.pb.ReplyCalendarEventInvitationRequest;
import com.bytedance.lark.pb.ReplyCalendarEventInvitationResponse;
import com.bytedance.lark.pb.SaveCalendarEventRequest;
import com.bytedance.lark.pb.SaveCalendarEventResponse;
import com.bytedance.lark.pb.ShareCalendarEventRequest;
import com.bytedance.lark.pb.ShareCalendarEventResponse;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.calendar.service.ICalendarEventService;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;
import com.ss.android.lark.calendar.service.entity.CalendarEventInstance;
import com.ss.android.lark.calendar.service.entity.CalendarMeetingEvent;
import com.ss.android.lark.calendar.service.entity.DayInstancesLayout;
import com.ss.android.lark.calendar.service.entity.DayInstancesSlotMetric;
import com.ss.android.lark.calendar.service.entity.EventOperationType;
import com.ss.android.lark.calendar.service.entity.Meeting;
import com.ss.android.lark.calendar.service.entity.MeetingDependency;
import com.ss.android.lark.calendar.service.entity.NotificationBoxType;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.thread.CoreThreadPool;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * The calendar's events through the SDK (SdkSender): each call sends its request and parses the
 * answer into the calendar's entities with {@link ModelParserCalendar}.
 */
public class CalendarEventService implements ICalendarEventService {

    /**
     * Holder-class idiom: the JVM creates INSTANCE when getInstance first touches this class, and
     * class initialisation runs only once even with concurrent callers.
     */
    private static final class SingletonHolder {
        private static final CalendarEventService INSTANCE = new CalendarEventService();
    }

    public static CalendarEventService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain the service.
     */
    private CalendarEventService() {
    }

    /**
     * Lets callers pass a null span: it is sent as NONE_SPAN's number instead of failing on
     * getNumber.
     */
    private static int spanNumber(CalendarEvent.Span span) {
        return span == null ? CalendarEvent.Span.NONE_SPAN.getNumber() : span.getNumber();
    }

    /**
     * Shared by getEvent and syncGetEvent, so the async and sync reads convert the event in the
     * same way.
     */
    private static final SdkSender.IParser<CalendarEvent> EVENT_PARSER = new SdkSender.IParser<CalendarEvent>() {
        @Override
        public CalendarEvent parse(byte[] bytes) throws IOException {
            return ModelParserCalendar.convertEvent(GetCalendarEventResponse.ADAPTER.decode(bytes).event);
        }
    };

    /**
     * Shared by saveEvent and updateEventInstance; both read the event field of the save response.
     */
    private static final SdkSender.IParser<CalendarEvent> SAVED_EVENT_PARSER = new SdkSender.IParser<CalendarEvent>() {
        @Override
        public CalendarEvent parse(byte[] bytes) throws IOException {
            return ModelParserCalendar.convertEvent(SaveCalendarEventResponse.ADAPTER.decode(bytes).event);
        }
    };

    /**
     * Shared by getAttendeesByChatterIds and its alias getAttendeesByIds.
     */
    private static final SdkSender.IParser<Map<String, CalendarEventAttendee>> ATTENDEES_PARSER =
            new SdkSender.IParser<Map<String, CalendarEventAttendee>>() {
                @Override
                public Map<String, CalendarEventAttendee> parse(byte[] bytes) throws IOException {
                    return ModelParserCalendar.convertAttendeeMap(GetAttendeesByChatterIdsResponse.ADAPTER.decode(bytes).attendees);
                }
            };

    /**
     * Boolean.TRUE.equals turns a missing success field into false instead of throwing on
     * unboxing.
     */
    private static final SdkSender.IParser<Boolean> REPLY_PARSER = new SdkSender.IParser<Boolean>() {
        @Override
        public Boolean parse(byte[] bytes) throws IOException {
            return Boolean.TRUE.equals(ReplyCalendarEventInvitationResponse.ADAPTER.decode(bytes).success);
        }
    };

    private static final SdkSender.IParser<CalendarEvent> JOIN_PARSER = new SdkSender.IParser<CalendarEvent>() {
        @Override
        public CalendarEvent parse(byte[] bytes) throws IOException {
            return ModelParserCalendar.convertEvent(JoinCalendarEventResponse.ADAPTER.decode(bytes).event);
        }
    };

    /**
     * Falls back to NO_NOTIFICATION_BOX when the response has no type or forNumber gives null for
     * it, so this parser never produces null.
     */
    private static final SdkSender.IParser<NotificationBoxType> BOX_TYPE_PARSER = new SdkSender.IParser<NotificationBoxType>() {
        @Override
        public NotificationBoxType parse(byte[] bytes) throws IOException {
            Integer type = JudgeNotificationBoxTypeResponse.ADAPTER.decode(bytes).notification_box_type;
            NotificationBoxType boxType = type == null ? null : NotificationBoxType.forNumber(type);
            return boxType == null ? NotificationBoxType.NO_NOTIFICATION_BOX : boxType;
        }
    };

    /** The chat from the chat module, looked up off the calling thread. */
    @Override
    public void getChat(final String chatId, final IGetDataCallback<Chat> callback) {
        // The lookup runs on a cached-pool worker thread, and the callback is invoked on that same
        // worker thread rather than on the caller's thread.
        CoreThreadPool.getDefault().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Chat chat = LarkModuleManager.getModule(IChatModule.class).getChatService().getChat(chatId);
                if (chat != null) {
                    callback.onSuccess(chat);
                } else {
                    // A missing chat is reported as an error whose message carries the requested
                    // id, not as a success with null.
                    callback.onError(new ErrorResult("no chat " + chatId));
                }
            }
        });
    }

    /**
     * One builder for both getEvent and syncGetEvent, so the two always send the same fields.
     */
    private GetCalendarEventRequest.Builder eventRequest(String calendarId, String key, long originalTime) {
        return new GetCalendarEventRequest.Builder().calendar_id(calendarId).key(key).original_time(originalTime);
    }

    @Override
    public void getEvent(String calendarId, String key, long originalTime, IGetDataCallback<CalendarEvent> callback) {
        SdkSender.sendRequest(Command.GET_CALENDAR_EVENT, eventRequest(calendarId, key, originalTime), callback, EVENT_PARSER);
    }

    /**
     * Same command and parser as getEvent.
     */
    @Override
    public void getCalendarEvent(String calendarId, String key, long originalTime, IGetDataCallback<CalendarEvent> callback) {
        getEvent(calendarId, key, originalTime, callback);
    }

    @Override
    public CalendarEvent syncGetEvent(String calendarId, String key, long originalTime) {
        // Same request and parser as getEvent, but the parsed event is returned to the caller
        // instead of passed to a callback.
        return SdkSender.sendRequestSync(Command.GET_CALENDAR_EVENT, eventRequest(calendarId, key, originalTime), EVENT_PARSER);
    }

    @Override
    public void getCalendarEventInfo(String calendarId, String key, long originalTime, IGetDataCallback<CalendarEvent> callback) {
        // Uses the shared-event command and response type, which differ from getEvent's, though
        // the request takes the same three fields.
        GetSharedCalendarEventRequest.Builder builder = new GetSharedCalendarEventRequest.Builder()
                .calendar_id(calendarId).key(key).original_time(originalTime);
        SdkSender.sendRequest(Command.GET_SHARED_CALENDAR_EVENT, builder, callback, new SdkSender.IParser<CalendarEvent>() {
            @Override
            public CalendarEvent parse(byte[] bytes) throws IOException {
                return ModelParserCalendar.convertEvent(GetSharedCalendarEventResponse.ADAPTER.decode(bytes).event);
            }
        });
    }

    @Override
    public void getExceptionalEvents(String calendarId, String key, IGetDataCallback<List<CalendarEvent>> callback) {
        GetExceptionalEventsRequest.Builder builder = new GetExceptionalEventsRequest.Builder().calendar_id(calendarId).key(key);
        SdkSender.sendRequest(Command.GET_EXCEPTIONAL_EVENTS, builder, callback, new SdkSender.IParser<List<CalendarEvent>>() {
            @Override
            public List<CalendarEvent> parse(byte[] bytes) throws IOException {
                return ModelParserCalendar.convertEvents(GetExceptionalEventsResponse.ADAPTER.decode(bytes).events);
            }
        });
    }

    @Override
    public void getEventsByServerIds(List<String> serverIds, boolean needSync, IGetDataCallback<List<CalendarEvent>> callback) {
        // needSync is forwarded unchanged in the request; this method does nothing else with it.
        GetEventsByServerIdsRequest.Builder builder = new GetEventsByServerIdsRequest.Builder().server_ids(serverIds).need_sync(needSync);
        SdkSender.sendRequest(Command.GET_EVENTS_BY_SERVER_IDS, builder, callback, new SdkSender.IParser<List<CalendarEvent>>() {
            @Override
            public List<CalendarEvent> parse(byte[] bytes) throws IOException {
                return ModelParserCalendar.convertEvents(GetEventsByServerIdsResponse.ADAPTER.decode(bytes).events);
            }
        });
    }

    /**
     * Builds the save request for both saveEvent and updateEventInstance: event, original event
     * and instance each go through the ModelParserCalendar converters, and the span goes through
     * spanNumber.
     */
    private SaveCalendarEventRequest.Builder saveRequest(CalendarEvent event, CalendarEvent originalEvent,
                                                         CalendarEventInstance instance, CalendarEvent.Span span) {
        return new SaveCalendarEventRequest.Builder()
                .event(ModelParserCalendar.toPbEvent(event))
                .original_event(ModelParserCalendar.toPbEvent(originalEvent))
                .instance(ModelParserCalendar.toPbEventInstance(instance))
                .span(spanNumber(span));
    }

    @Override
    public void saveEvent(CalendarEvent event, CalendarEvent originalEvent, CalendarEventInstance instance,
                          CalendarEvent.Span span, IGetDataCallback<CalendarEvent> callback) {
        SdkSender.sendRequest(Command.SAVE_CALENDAR_EVENT, saveRequest(event, originalEvent, instance, span), callback, SAVED_EVENT_PARSER);
    }

    @Override
    public CalendarEvent updateEventInstance(CalendarEvent event, CalendarEvent originalEvent, CalendarEventInstance instance,
                                             CalendarEvent.Span span) {
        // The synchronous form of saveEvent; it sends the same command and uses the same parser.
        return SdkSender.sendRequestSync(Command.SAVE_CALENDAR_EVENT, saveRequest(event, originalEvent, instance, span), SAVED_EVENT_PARSER);
    }

    /** Answers the deleted event's calendar id and key. */
    @Override
    public void deleteEvent(final CalendarEvent event, CalendarEventInstance instance, CalendarEvent.Span span,
                            IGetDataCallback<JSONObject> callback) {
        // The event must not be null, since its calendar id, key and original time are read here
        // and again in the parser. A null instance sends 0 as the instance start time.
        DeleteCalendarEventRequest.Builder builder = new DeleteCalendarEventRequest.Builder()
                .calendar_id(event.getCalendarId()).key(event.getKey()).original_time(event.getOriginalTime())
                .span(spanNumber(span))
                .instance_start_time(instance == null ? 0L : instance.getStartTime());
        SdkSender.sendRequest(Command.DELETE_CALENDAR_EVENT, builder, callback, new SdkSender.IParser<JSONObject>() {
            @Override
            public JSONObject parse(byte[] bytes) throws IOException {
                // Only the success flag comes from the response. The calendar id and key are taken
                // from the event captured by this method, for example {"success": true,
                // "calendar_id": <event's id>, "key": <event's key>}.
                DeleteCalendarEventResponse response = DeleteCalendarEventResponse.ADAPTER.decode(bytes);
                try {
                    JSONObject result = new JSONObject();
                    result.put("success", Boolean.TRUE.equals(response.success));
                    result.put("calendar_id", event.getCalendarId());
                    result.put("key", event.getKey());
                    return result;
                } catch (JSONException e) {
                    // A JSONException is wrapped in IOException because parse may only declare
                    // IOException; this keeps the failure on the parser's error path.
                    throw new IOException(e);
                }
            }
        });
    }

    @Override
    public void judgeNotificationBoxType(EventOperationType operationType, CalendarEvent.Span span, CalendarEvent event,
                                         CalendarEvent originalEvent, long instanceStartTime,
                                         IGetDataCallback<NotificationBoxType> callback) {
        // operationType must not be null because getNumber is called on it; a null span is allowed
        // and is handled by spanNumber.
        JudgeNotificationBoxTypeRequest.Builder builder = new JudgeNotificationBoxTypeRequest.Builder()
                .operation_type(operationType.getNumber())
                .span(spanNumber(span))
                .event(ModelParserCalendar.toPbEvent(event))
                .original_event(ModelParserCalendar.toPbEvent(originalEvent))
                .instance_start_time(instanceStartTime);
        SdkSender.sendRequest(Command.JUDGE_NOTIFICATION_BOX_TYPE, builder, callback, BOX_TYPE_PARSER);
    }

    @Override
    public void judgeNotificationOnEditChipView(EventOperationType operationType, CalendarEvent.Span span, CalendarEvent event,
                                                CalendarEvent originalEvent, long instanceStartTime,
                                                IGetDataCallback<NotificationBoxType> callback) {
        // Sends the same request as judgeNotificationBoxType; there is no separate command for the
        // edit chip view.
        judgeNotificationBoxType(operationType, span, event, originalEvent, instanceStartTime, callback);
    }

    @Override
    public void replyEventInvitation(String calendarId, String key, long originalTime, CalendarEventAttendee.Status status,
                                     IGetDataCallback<Boolean> callback) {
        // Converts the calendar's Status into the protobuf enum through its number; status must
        // not be null.
        ReplyCalendarEventInvitationRequest.Builder builder = new ReplyCalendarEventInvitationRequest.Builder()
                .calendar_id(calendarId).key(key).original_time(originalTime)
                .status(com.bytedance.lark.pb.CalendarEventAttendee.Status.fromValue(status.getNumber()));
        SdkSender.sendRequest(Command.REPLY_CALENDAR_EVENT_INVITATION, builder, callback, REPLY_PARSER);
    }

    @Override
    public void replyInvitation(String calendarId, String key, long originalTime, CalendarEventAttendee.Status status,
                                IGetDataCallback<Boolean> callback) {
        // Delegates unchanged to replyEventInvitation.
        replyEventInvitation(calendarId, key, originalTime, status, callback);
    }

    @Override
    public void joinCalendarEvent(String calendarId, String key, long originalTime, String messageId,
                                  IGetDataCallback<CalendarEvent> callback) {
        // The message id is forwarded in the request alongside the event's identifying fields.
        JoinCalendarEventRequest.Builder builder = new JoinCalendarEventRequest.Builder()
                .calendar_id(calendarId).key(key).original_time(originalTime).message_id(messageId);
        SdkSender.sendRequest(Command.JOIN_CALENDAR_EVENT, builder, callback, JOIN_PARSER);
    }

    @Override
    public void joinSharedEvent(String calendarId, String key, long originalTime, String messageId,
                                IGetDataCallback<CalendarEvent> callback) {
        // Sends the same join request as joinCalendarEvent.
        joinCalendarEvent(calendarId, key, originalTime, messageId, callback);
    }

    @Override
    public void shareEvent(String calendarId, String key, long originalTime, List<String> chatIds,
                           IGetDataCallback<Boolean> callback) {
        ShareCalendarEventRequest.Builder builder = new ShareCalendarEventRequest.Builder()
                .calendar_id(calendarId).key(key).original_time(originalTime).chat_ids(chatIds);
        SdkSender.sendRequest(Command.SHARE_CALENDAR_EVENT, builder, callback, new SdkSender.IParser<Boolean>() {
            @Override
            public Boolean parse(byte[] bytes) throws IOException {
                // A missing success field counts as false, as in REPLY_PARSER.
                return Boolean.TRUE.equals(ShareCalendarEventResponse.ADAPTER.decode(bytes).success);
            }
        });
    }

    @Override
    public void getAttendeesByChatterIds(List<String> chatterIds, IGetDataCallback<Map<String, CalendarEventAttendee>> callback) {
        GetAttendeesByChatterIdsRequest.Builder builder = new GetAttendeesByChatterIdsRequest.Builder().chatter_ids(chatterIds);
        SdkSender.sendRequest(Command.GET_ATTENDEES_BY_CHATTER_IDS, builder, callback, ATTENDEES_PARSER);
    }

    @Override
    public void getAttendeesByIds(List<String> ids, IGetDataCallback<Map<String, CalendarEventAttendee>> callback) {
        // The given ids are sent as chatter ids through getAttendeesByChatterIds.
        getAttendeesByChatterIds(ids, callback);
    }

    @Override
    public void getMaxAttendeeNumber(IGetDataCallback<Integer> callback) {
        // The request has no fields; only the command selects what is asked for.
        SdkSender.sendRequest(Command.GET_EVENT_ATTENDEE_LIMIT, new GetEventAttendeeLimitRequest.Builder(), callback,
                new SdkSender.IParser<Integer>() {
                    @Override
                    public Integer parse(byte[] bytes) throws IOException {
                        // The response field is passed on unchanged, with no default applied.
                        return GetEventAttendeeLimitResponse.ADAPTER.decode(bytes).max_attendee_number;
                    }
                });
    }

    @Override
    public void createMeeting(String calendarId, String key, long originalTime, IGetDataCallback<Meeting> callback) {
        CreateMeetingRequest.Builder builder = new CreateMeetingRequest.Builder()
                .calendar_id(calendarId).key(key).original_time(originalTime);
        SdkSender.sendRequest(Command.CREATE_MEETING, builder, callback, new SdkSender.IParser<Meeting>() {
            @Override
            public Meeting parse(byte[] bytes) throws IOException {
                return ModelParserCalendar.convertMeeting(CreateMeetingResponse.ADAPTER.decode(bytes).meeting);
            }
        });
    }

    @Override
    public void getMeetingEvent(String calendarId, String key, long originalTime, IGetDataCallback<CalendarMeetingEvent> callback) {
        GetMeetingEventRequest.Builder builder = new GetMeetingEventRequest.Builder()
                .calendar_id(calendarId).key(key).original_time(originalTime);
        SdkSender.sendRequest(Command.GET_MEETING_EVENT, builder, callback, new SdkSender.IParser<CalendarMeetingEvent>() {
            @Override
            public CalendarMeetingEvent parse(byte[] bytes) throws IOException {
                // Unlike the other parsers, this one hands the whole decoded response to the
                // converter rather than a single field of it.
                return ModelParserCalendar.convertMeetingEvent(GetMeetingEventResponse.ADAPTER.decode(bytes));
            }
        });
    }

    @Override
    public void getMeetingDependency(String eventKey, IGetDataCallback<MeetingDependency> callback) {
        SdkSender.sendRequest(Command.GET_MEETING_DEPENDENCY, new GetMeetingDependencyRequest.Builder().event_key(eventKey), callback,
                new SdkSender.IParser<MeetingDependency>() {
                    @Override
                    public MeetingDependency parse(byte[] bytes) throws IOException {
                        return ModelParserCalendar.convertMeetingDependency(GetMeetingDependencyResponse.ADAPTER.decode(bytes).dependency);
                    }
                });
    }

    @Override
    public List<DayInstancesLayout> syncGetInstancesLayout(List<DayInstancesSlotMetric> daysInstancesSlotMetrics) {
        // The slot metrics are converted to their protobuf form before they are sent.
        GetInstancesLayoutRequest.Builder builder = new GetInstancesLayoutRequest.Builder()
                .day_instances_slot_metrics(ModelParserCalendar.toPbDayInstancesSlotMetrics(daysInstancesSlotMetrics));
        // Synchronous: the converted layouts are returned directly, and no callback is involved.
        return SdkSender.sendRequestSync(Command.GET_INSTANCES_LAYOUT, builder, new SdkSender.IParser<List<DayInstancesLayout>>() {
            @Override
            public List<DayInstancesLayout> parse(byte[] bytes) throws IOException {
                return ModelParserCalendar.convertDayInstancesLayouts(GetInstancesLayoutResponse.ADAPTER.decode(bytes).day_instances_layouts);
            }
        });
    }

    @Override
    public void loadCalendarStatus(List<String> calendarIds, IGetDataCallback<Boolean> callback) {
        SdkSender.sendRequest(Command.GET_CALENDARS_STATUS, new GetCalendarsStatusRequest.Builder().calendar_ids(calendarIds), callback,
                new SdkSender.IParser<Boolean>() {
                    @Override
                    public Boolean parse(byte[] bytes) throws IOException {
                        // The calendars' synced flag is reported as the result; a missing field
                        // counts as false.
                        return Boolean.TRUE.equals(GetCalendarsStatusResponse.ADAPTER.decode(bytes).synced);
                    }
                });
    }
}
