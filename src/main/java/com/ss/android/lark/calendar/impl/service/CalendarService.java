/*
 * Implements the calendar service by turning each call into a protobuf request builder, sent
 * through SdkSender under a matching Command. Each request is paired with an anonymous IParser
 * that decodes the reply bytes with the response ADAPTER and maps them to app entities, mostly
 * through ModelParserCalendar. Sixteen methods are asynchronous and pass an IGetDataCallback typed
 * to match what their parser returns. getCalendar, getAllCalendarsSync and setCalendarSetting use
 * sendRequestSync instead and block the calling thread. The only state is the singleton's
 * CalendarPush, which is built in the private constructor and wired up only when startPush is
 * called.
 */
package com.ss.android.lark.calendar.impl.service;

import android.support.annotation.Nullable;

import com.bytedance.lark.pb.CloseEventReminderCardRequest;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GenPwdForCalDAVUserRequest;
import com.bytedance.lark.pb.GenPwdForCalDAVUserResponse;
import com.bytedance.lark.pb.GetAllCalendarsRequest;
import com.bytedance.lark.pb.GetAllCalendarsResponse;
import com.bytedance.lark.pb.GetBuildingsRequest;
import com.bytedance.lark.pb.GetBuildingsResponse;
import com.bytedance.lark.pb.GetCalendarSettingsRequest;
import com.bytedance.lark.pb.GetCalendarSettingsResponse;
import com.bytedance.lark.pb.GetCalendarsRequest;
import com.bytedance.lark.pb.GetCalendarsResponse;
import com.bytedance.lark.pb.GetChattersByCalendarIdsRequest;
import com.bytedance.lark.pb.GetChattersByCalendarIdsResponse;
import com.bytedance.lark.pb.GetInstancesRequest;
import com.bytedance.lark.pb.GetInstancesResponse;
import com.bytedance.lark.pb.GetMeetingRoomsInBuildingRequest;
import com.bytedance.lark.pb.GetMeetingRoomsInBuildingResponse;
import com.bytedance.lark.pb.GetSkinSettingsRequest;
import com.bytedance.lark.pb.GetSkinSettingsResponse;
import com.bytedance.lark.pb.PullGroupsAttendeesRequest;
import com.bytedance.lark.pb.PullGroupsAttendeesResponse;
import com.bytedance.lark.pb.SearchMeetingRoomsRequest;
import com.bytedance.lark.pb.SearchMeetingRoomsResponse;
import com.bytedance.lark.pb.SetCalendarSettingRequest;
import com.bytedance.lark.pb.SetCalendarSettingResponse;
import com.bytedance.lark.pb.SetCalendarSettingsRequest;
import com.bytedance.lark.pb.SetSkinSettingsRequest;
import com.bytedance.lark.pb.SkinSetting;
import com.bytedance.lark.pb.SyncCalendarsAndEventsRequest;
import com.bytedance.lark.pb.SyncCalendarsAndEventsResponse;
import com.bytedance.lark.pb.UpdateCalendarVisibilityRequest;
import com.bytedance.lark.pb.UpdateCalendarVisibilityResponse;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.calendar.service.ICalendarInternalService;
import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.calendar.service.entity.CalendarBuilding;
import com.ss.android.lark.calendar.service.entity.CalendarCalDAVConfigure;
import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;
import com.ss.android.lark.calendar.service.entity.CalendarEventInstance;
import com.ss.android.lark.calendar.service.entity.CalendarResource;
import com.ss.android.lark.calendar.service.entity.CalendarSetting;
import com.ss.android.lark.calendar.service.entity.CalendarSkinSettings;
import com.ss.android.lark.calendar.service.entity.OverallReminderUnit;
import com.ss.android.lark.calendar.service.entity.SearchMeetingRoom;
import com.ss.android.lark.chat.IChatEntityModule;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.util.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CalendarService implements ICalendarInternalService {
    /**
     * Log tag, used only when syncCalendarsAndEvents reports an error.
     */
    private final String tag = "CalendarService";
    /**
     * Created once with the singleton and touched here only by startPush, so its listeners exist
     * before they are registered.
     */
    private CalendarPush calendarPush;

    /**
     * Private, so getInstance is the only way to obtain an instance and only one CalendarPush is
     * ever created by this class.
     */
    private CalendarService() {
        calendarPush = new CalendarPush();
    }

    // Lazily created singleton instance.
    static class SingletonHolder {
        /**
         * The JVM initialises this holder class on the first call to getInstance, and class
         * initialisation runs once under the JVM's lock, so concurrent callers all see the same
         * fully built instance.
         */
        private static final CalendarService instance = new CalendarService();

        private SingletonHolder() {}
    }

    /**
     * Returns the same shared instance on every call; the first call triggers construction.
     */
    public static CalendarService getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Listener registration is kept separate from construction, so pushes are only handled once
     * some caller invokes this; each call forwards to registerPushListeners again.
     */
    public void startPush() {
        calendarPush.registerPushListeners();
    }

    /**
     * Sends a sync request and only waits for failure: the success branch does nothing, and a
     * non-null error is logged at debug level under tag.
     */
    @Override
    public void syncCalendarsAndEvents() {
        IGetDataCallback<JSONObject> callback = new IGetDataCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // Guards against a null ErrorResult so toString is never called on null.
                if (null != errorResult) {
                    Log.d(tag, errorResult.toString());
                }
            }
        };

        // The parser decodes the reply, so malformed bytes still raise IOException, but it returns
        // a new empty JSONObject whatever the reply contains.
        SdkSender.sendRequest(Command.SYNC_CALENDARS_AND_EVENTS, new SyncCalendarsAndEventsRequest.Builder(), callback, new SdkSender.IParser() {
            @Override
            public Object parse(byte[] bytes) throws IOException {
                return parseResponse(bytes);
            }

            public JSONObject parseResponse(byte[] bytes) throws IOException {
                SyncCalendarsAndEventsResponse response = SyncCalendarsAndEventsResponse.ADAPTER.decode(bytes);
                return new JSONObject();
            }
        });
    }

    /**
     * Asynchronously fetches the given calendar ids. The parser turns response.calendars into a
     * List<Calendar> with parseCalendarList, and that list is the value the callback is typed for.
     */
    @Override
    public void getCalendars(List<String> calendarIds, final IGetDataCallback<List<Calendar>> callback) {
        GetCalendarsRequest.Builder builder = new GetCalendarsRequest.Builder()
                .calendar_ids(calendarIds);
        SdkSender.sendRequest(Command.GET_CALENDARS, builder, callback, new SdkSender.IParser() {
            @Override
            public Object parse(byte[] bytes) throws IOException {
                return parseResponse(bytes);
            }

            public List<Calendar> parseResponse(byte[] bytes) throws IOException {
                GetCalendarsResponse response = GetCalendarsResponse.ADAPTER.decode(bytes);
                return ModelParserCalendar.parseCalendarList(response.calendars);
            }
        });
    }

    /**
     * Blocking single-id variant of getCalendars. For example, "a" becomes the list ["a"]; a reply
     * with one calendar returns that Calendar, and a reply with none returns null. The cast relies
     * on the parser returning either a Calendar or null.
     */
    @Nullable
    @Override
    public Calendar getCalendar(String calendarId) {
        // The request only accepts a list of ids, so the single id is wrapped in a one-element
        // list.
        List<String> calendarIds = new ArrayList<>();
        calendarIds.add(calendarId);

        GetCalendarsRequest.Builder builder = new GetCalendarsRequest.Builder().calendar_ids(calendarIds);
        return (Calendar) SdkSender.sendRequestSync(Command.GET_CALENDARS, builder, new SdkSender.IParser() {
            @Override
            public Object parse(byte[] bytes) throws IOException {
                return parseResponse(bytes);
            }

            public Calendar parseResponse(byte[] bytes) throws IOException {
                GetCalendarsResponse response = GetCalendarsResponse.ADAPTER.decode(bytes);
                List<Calendar> calendars = ModelParserCalendar.parseCalendarList(response.calendars);
                // Checks for an empty list so that get(0) cannot throw; otherwise the first parsed
                // calendar is taken.
                if (CollectionUtils.isNotEmpty(calendars)) {
                    return calendars.get(0);
                }
                return null;
            }
        });
    }

    /**
     * Maps calendar ids to chatters. Parsing is handed to the chat module's chatter parser, which
     * is looked up through LarkModuleManager when the reply arrives, so that module must be
     * available by then.
     */
    @Override
    public void getChattersByCalendarIds(List<String> calendarIds, final IGetDataCallback<Map<String, Chatter>> callback) {
        GetChattersByCalendarIdsRequest.Builder builder = new GetChattersByCalendarIdsRequest.Builder()
                .calendar_ids(calendarIds);
        SdkSender.sendRequest(Command.GET_CHATTERS_BY_CALENDAR_IDS, builder, callback, new SdkSender.IParser() {
            @Override
            public Object parse(byte[] bytes) throws IOException {
                return parseResponse(bytes);
            }

            public Map<String, Chatter> parseResponse(byte[] bytes) throws IOException {
                GetChattersByCalendarIdsResponse response = GetChattersByCalendarIdsResponse.ADAPTER.decode(bytes);
                return LarkModuleManager.getModule(IChatEntityModule.class).getChatterParser().parseChatterMap(response.chatters);
            }
        });
    }

    /**
     * Requests attendees for the given group ids; parseGroupAttendees builds the result map from
     * response.groups.
     */
    @Override
    public void pullGroupsAttendees(List<String> groupIds, final IGetDataCallback<Map<String, CalendarEventAttendee>> callback) {
        PullGroupsAttendeesRequest.Builder builder = new PullGroupsAttendeesRequest.Builder()
                .group_ids(groupIds);
        SdkSender.sendRequest(Command.PULL_GROUPS_ATTENDEES, builder, callback, new SdkSender.IParser() {
            @Override
            public Object parse(byte[] bytes) throws IOException {
                return parseResponse(bytes);
            }

            public Map<String, CalendarEventAttendee> parseResponse(byte[] bytes) throws IOException {
                PullGroupsAttendeesResponse response = PullGroupsAttendeesResponse.ADAPTER.decode(bytes);
                return ModelParserCalendar.parseGroupAttendees(response.groups);
            }
        });
    }

    /**
     * Asynchronously loads every calendar, with no request fields, and delivers the map built by
     * parseCalendarMap.
     */
    @Override
    public void getAllCalendars(final IGetDataCallback<Map<String, Calendar>> callback) {
        GetAllCalendarsRequest.Builder builder = new GetAllCalendarsRequest.Builder();
        SdkSender.sendRequest(Command.GET_ALL_CALENDARS, builder, callback, new SdkSender.IParser() {
            @Override
            public Object parse(byte[] bytes) throws IOException {
                return parseResponse(bytes);
            }

            public Map<String, Calendar> parseResponse(byte[] bytes) throws IOException {
                GetAllCalendarsResponse response = GetAllCalendarsResponse.ADAPTER.decode(bytes);
                Map<String, Calendar> calendarMap = ModelParserCalendar.parseCalendarMap(response.calendars);
                JSONObject json = new JSONObject();
                return calendarMap;
            }
        });
    }

    /**
     * Blocking counterpart of getAllCalendars that uses the same parsing. The unchecked cast
     * depends on that parser returning a Map<String, Calendar>.
     */
    @Override
    public Map<String, Calendar> getAllCalendarsSync() {
        GetAllCalendarsRequest.Builder builder = new GetAllCalendarsRequest.Builder();
        return (Map<String, Calendar>) SdkSender.sendRequestSync(Command.GET_ALL_CALENDARS, builder, new SdkSender.IParser() {
            @Override
            public Object parse(byte[] bytes) throws IOException {
                return parseResponse(bytes);
            }

            public Map<String, Calendar> parseResponse(byte[] bytes) throws IOException {
                GetAllCalendarsResponse response = GetAllCalendarsResponse.ADAPTER.decode(bytes);
                return ModelParserCalendar.parseCalendarMap(response.calendars);
            }
        });
    }

    /**
     * Fetches event instances in the window from startTime to endTime. need_all_instances is
     * always true here, so callers cannot ask for a partial set through this method.
     */
    @Override
    public void getInstances(long startTime, long endTime, final IGetDataCallback<List<CalendarEventInstance>> callback) {
        GetInstancesRequest.Builder builder = new GetInstancesRequest.Builder()
                .start_time(startTime)
                .end_time(endTime)
                .need_all_instances(true);
        SdkSender.sendRequest(Command.GET_INSTANCES, builder, callback, new SdkSender.IParser() {
            @Override
            public Object parse(byte[] bytes) throws IOException {
                return parseResponse(bytes);
            }

            public List<CalendarEventInstance> parseResponse(byte[] bytes) throws IOException {
                List<CalendarEventInstance> instanceMap;
                GetInstancesResponse response = GetInstancesResponse.ADAPTER.decode(bytes);
                instanceMap = ModelParserCalendar.parseInstances(response.instances);
                JSONObject json = new JSONObject();
                return instanceMap;
            }
        });
    }

    /**
     * Fetches buildings with an empty request; parseBuildings turns response.buildings into the
     * map passed to the callback.
     */
    @Override
    public void getBuildings(final IGetDataCallback<Map<String, CalendarBuilding>> callback) {
        GetBuildingsRequest.Builder builder = new GetBuildingsRequest.Builder();
        SdkSender.sendRequest(Command.GET_BUILDINGS, builder, callback, new SdkSender.IParser() {
            @Override
            public Object parse(byte[] bytes) throws IOException {
                return parseResponse(bytes);
            }

            public Map<String, CalendarBuilding> parseResponse(byte[] bytes) throws IOException {
                Map<String, CalendarBuilding> buildingMap;
                GetBuildingsResponse response = GetBuildingsResponse.ADAPTER.decode(bytes);
                buildingMap = ModelParserCalendar.parseBuildings(response.buildings);
                return buildingMap;
            }
        });
    }

    /**
     * Queries rooms in one building for the time window, limited to resourceIds. The parser maps
     * response.resources into a map through parseResources.
     */
    @Override
    public void getMeetingRoomsInBuilding(long startTime, long endTime, List<String> resourceIds, String buildingId, final IGetDataCallback<Map<String, CalendarResource>> callback) {
        GetMeetingRoomsInBuildingRequest.Builder builder = new GetMeetingRoomsInBuildingRequest.Builder()
                .start_time(startTime)
                .end_time(endTime)
                .building_id(buildingId)
                .resource_ids(resourceIds);
        SdkSender.sendRequest(Command.GET_MEETING_ROOMS_IN_BUILDING, builder, callback, new SdkSender.IParser() {
            @Override
            public Object parse(byte[] bytes) throws IOException {
                return parseResponse(bytes);
            }

            public Map<String, CalendarResource> parseResponse(byte[] bytes) throws IOException {
                Map<String, CalendarResource> resourceMap;
                GetMeetingRoomsInBuildingResponse response = GetMeetingRoomsInBuildingResponse.ADAPTER.decode(bytes);
                resourceMap = ModelParserCalendar.parseResources(response.resources);
                return resourceMap;
            }
        });
    }

    /**
     * Sets whether one calendar is hidden; the callback's value is the success flag copied
     * straight from the reply.
     */
    @Override
    public void updateCalendarVisibility(String calendarId, boolean hidden, final IGetDataCallback<Boolean> callback) {
        UpdateCalendarVisibilityRequest.Builder builder = new UpdateCalendarVisibilityRequest.Builder()
                .calendar_id(calendarId)
                .hidden(hidden);
        SdkSender.sendRequest(Command.UPDATE_CALENDAR_VISIBILITY, builder, callback, new SdkSender.IParser() {
            @Override
            public Object parse(byte[] bytes) throws IOException {
                return parseResponse(bytes);
            }

            public Boolean parseResponse(byte[] bytes) throws IOException {
                UpdateCalendarVisibilityResponse response = UpdateCalendarVisibilityResponse.ADAPTER.decode(bytes);
                return response.success;
            }
        });
    }

    /**
     * Paged meeting room search: pageSize and pageToken are passed through unchanged. Only the
     * buildings from parseSearchBuildings and the has_more flag are copied into the
     * SearchMeetingRoom result.
     */
    @Override
    public void searchMeetingRooms(long startTime, long endTime, String keyword, int pageSize, String pageToken, final IGetDataCallback<SearchMeetingRoom> callback) {
        SearchMeetingRoomsRequest.Builder builder = new SearchMeetingRoomsRequest.Builder()
                .start_time(startTime)
                .end_time(endTime)
                .keyword(keyword)
                .page_size(pageSize)
                .page_token(pageToken);

        SdkSender.sendRequest(Command.SEARCH_MEETING_ROOMS, builder, callback, new SdkSender.IParser() {
            @Override
            public Object parse(byte[] bytes) throws IOException {
                return parseResponse(bytes);
            }

            public SearchMeetingRoom parseResponse(byte[] bytes) throws IOException {
                SearchMeetingRoomsResponse response = SearchMeetingRoomsResponse.ADAPTER.decode(bytes);
                SearchMeetingRoom searchResult = new SearchMeetingRoom();
                List<CalendarBuilding> buildings = ModelParserCalendar.parseSearchBuildings(response);
                searchResult.setBuildings(buildings);
                searchResult.setHasMore(response.has_more);
                return searchResult;
            }
        });
    }

    /**
     * Loads user calendar settings and copies seven protobuf fields one by one into the entity. If
     * the reply has no settings message, the parser returns null rather than an empty
     * CalendarSetting.
     */
    @Override
    public void getCalendarSettings(final IGetDataCallback<CalendarSetting> callback) {
        GetCalendarSettingsRequest.Builder builder = new GetCalendarSettingsRequest.Builder();
        SdkSender.sendRequest(Command.GET_CALENDAR_SETTINGS, builder, callback, new SdkSender.IParser() {
            @Override
            public Object parse(byte[] bytes) throws IOException {
                return parseResponse(bytes);
            }

            public CalendarSetting parseResponse(byte[] bytes) throws IOException {
                GetCalendarSettingsResponse response = GetCalendarSettingsResponse.ADAPTER.decode(bytes);
                // Uses the fully qualified protobuf type because the simple name CalendarSetting
                // refers to the imported entity class.
                com.bytedance.lark.pb.CalendarSetting settings = response.settings;
                if (settings != null) {
                    CalendarSetting setting = new CalendarSetting();
                    // The entity's default duration comes from the default_event_duration_v2
                    // field.
                    setting.setDefaultEventDuration(settings.default_event_duration_v2);
                    setting.setShowRejectSchedule(settings.show_rejected_schedule);
                    setting.setDefaultAllDayReminder(settings.default_all_day_reminder);
                    setting.setDefaultNoneAllDayReminder(settings.default_none_all_day_reminder);
                    setting.setBindGoogleCalendar(settings.bind_google_calendar);
                    setting.setOnlyAcceptReminder(settings.remind_accept_only);
                    setting.setDeclineInvitationReminder(settings.notify_when_guests_decline);
                    return setting;
                }
                return null;
            }
        });
    }

    /**
     * Converts the entity to its protobuf form with toPbCalendarSetting before sending. The parser
     * ignores the reply bytes and returns null, so no data from the server reaches the caller.
     */
    @Override
    public void setCalendarSettings(final IGetDataCallback<CalendarSetting> callback, CalendarSetting setting) {
        SetCalendarSettingsRequest.Builder builder = new SetCalendarSettingsRequest.Builder();
        builder.settings(ModelParserCalendar.toPbCalendarSetting(setting));
        SdkSender.sendRequest(Command.SET_CALENDAR_SETTINGS, builder, callback, new SdkSender.IParser() {
            @Override
            public Object parse(byte[] bytes) throws IOException {
                return parseResponse(bytes);
            }

            public CalendarSetting parseResponse(byte[] bytes) {
                return null;
            }
        });
    }

    /**
     * Not part of the interface. It blocks while sending a single color value; the reply is
     * decoded, nothing is returned to the caller, and decode errors surface as IOException inside
     * the parser.
     */
    public void setCalendarSetting(String color) {
        SetCalendarSettingRequest.Builder builder = new SetCalendarSettingRequest.Builder()
                .color(color);
        SdkSender.sendRequestSync(Command.SET_CALENDAR_SETTING, builder, new SdkSender.IParser() {
            @Override
            public Object parse(byte[] bytes) throws IOException {
                return parseResponse(bytes);
            }

            public JSONObject parseResponse(byte[] bytes) throws IOException {
                SetCalendarSettingResponse response = SetCalendarSettingResponse.ADAPTER.decode(bytes);
                return new JSONObject();
            }
        });
    }

    /**
     * Fetches skin settings and maps the decoded response with parseSkinSettings, the same mapping
     * used by SkinSettingsParser.
     */
    @Override
    public void getSkinSettings(final IGetDataCallback<CalendarSkinSettings> callback) {
        GetSkinSettingsRequest.Builder builder = new GetSkinSettingsRequest.Builder();
        SdkSender.sendRequest(Command.GET_SKIN_SETTINGS, builder, callback, new SdkSender.IParser() {
            @Override
            public Object parse(byte[] bytes) throws IOException {
                return parseResponse(bytes);
            }

            public CalendarSkinSettings parseResponse(byte[] bytes) throws IOException {
                return ModelParserCalendar.parseSkinSettings(GetSkinSettingsResponse.ADAPTER.decode(bytes));
            }
        });
    }

    /**
     * Sends localGmail as the request's email field; the decoded reply is mapped by
     * parseCalDAVConfigure into the configuration passed to the callback.
     */
    @Override
    public void genPwdForCalDAVUser(String localGmail, final IGetDataCallback<CalendarCalDAVConfigure> callback) {
        GenPwdForCalDAVUserRequest.Builder builder = new GenPwdForCalDAVUserRequest.Builder();
        builder.email(localGmail);
        SdkSender.sendRequest(Command.GEN_PWD_FOR_CALDAV_USER, builder, callback, new SdkSender.IParser() {
            @Override
            public Object parse(byte[] bytes) throws IOException {
                return parseResponse(bytes);
            }

            public CalendarCalDAVConfigure parseResponse(byte[] bytes) throws IOException {
                return ModelParserCalendar.parseCalDAVConfigure(GenPwdForCalDAVUserResponse.ADAPTER.decode(bytes));
            }
        });
    }

    /**
     * Copies five fields from reminderUnit into the request, so reminderUnit must be non-null. The
     * parser ignores the reply and returns a new Object as a success marker.
     */
    @Override
    public void closeEventReminderCard(OverallReminderUnit reminderUnit, IGetDataCallback callback) {
        CloseEventReminderCardRequest.Builder builder = new CloseEventReminderCardRequest.Builder();

        builder.calendar_id(reminderUnit.getCalendarId());
        builder.key(reminderUnit.getEventKey());
        builder.original_time(reminderUnit.getOriginalTime());
        builder.start_time(reminderUnit.getStartTime());
        builder.minutes(reminderUnit.getMinutes());
        SdkSender.sendRequest(Command.CLOSE_EVENT_REMINDER_CARD, builder, callback, new SdkSender.IParser<Object>() {
            @Override
            public Object parse(byte[] bytes) {
                return new Object();
            }
        });
    }

    /**
     * Converts the entity enum to the protobuf enum by number, which relies on both enums using
     * the same numbers. The field is assigned directly on the builder; the reply is ignored and a
     * new Object is returned.
     */
    @Override
    public void setSkinSettings(CalendarSkinSettings.SkinType skinType, IGetDataCallback callback) {
        SetSkinSettingsRequest.Builder builder = new SetSkinSettingsRequest.Builder();
        builder.skin_type = SkinSetting.SkinType.fromValue(skinType.getNumber());
        SdkSender.sendRequest(Command.SET_SKIN_SETTINGS, builder, callback, new SdkSender.IParser<Object>() {
            @Override
            public Object parse(byte[] bytes) {
                return new Object();
            }
        });
    }

}
