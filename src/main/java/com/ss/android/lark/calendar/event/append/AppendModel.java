/*
 * Models a calendar event editor in an MVP contract. It keeps one view-data object per section
 * (time, calendar, attendees, meeting rooms, reminders, location, repeat, description) and either
 * builds a fresh CalendarEvent from them for creation or fills the copied event for an edit. The
 * constructor reads an event, its instance and times from a Bundle, makes two copies of the event
 * (newEvent to send, originalEventCopy to diff against) and starts background lookups. Service
 * requests go out with callbacks, most wrapped by toUiCallback, and every result reaches the
 * screen through the ModelDelegate, which must be set before any method that reports to it.
 * Successful saves post an AppendEvent on the EventBus and successful deletes or replies post
 * ReloadAllEvents, while the diff helpers near the end feed change checks, tracking hits and the
 * edit log text.
 */
package com.ss.android.lark.calendar.event.append;

import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.calendar.base.AppendEvent;
import com.ss.android.lark.calendar.base.ReloadAllEvents;
import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.event.append.choosecalendar.EventCalendarViewData;
import com.ss.android.lark.calendar.event.append.choosetime.EventTimeViewData;
import com.ss.android.lark.calendar.event.append.description.EventDescriptionViewData;
import com.ss.android.lark.calendar.event.append.editattendee.EventAttendeeViewData;
import com.ss.android.lark.calendar.event.append.location.EventLocationViewData;
import com.ss.android.lark.calendar.event.append.meetingroom.EventMeetingRoomViewData;
import com.ss.android.lark.calendar.event.append.reminder.EventReminderViewData;
import com.ss.android.lark.calendar.event.append.repeat.EventRepeatEndViewData;
import com.ss.android.lark.calendar.event.append.repeat.EventRepeatViewData;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.impl.service.CalendarEventService;
import com.ss.android.lark.calendar.impl.service.CalendarService;
import com.ss.android.lark.calendar.local.LocalCalendarProvider;
import com.ss.android.lark.calendar.service.ICalendarEventService;
import com.ss.android.lark.calendar.service.ICalendarInternalService;
import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;
import com.ss.android.lark.calendar.service.entity.CalendarEventInstance;
import com.ss.android.lark.calendar.service.entity.CalendarEventReminder;
import com.ss.android.lark.calendar.service.entity.CalendarLocation;
import com.ss.android.lark.calendar.service.entity.CalendarSetting;
import com.ss.android.lark.calendar.service.entity.EventOperationType;
import com.ss.android.lark.calendar.service.entity.NotificationBoxType;
import com.ss.android.lark.calendar.settings.CalendarSettingsManager;
import com.ss.android.lark.calendar.utils.CalendarPerfoMonitor;
import com.ss.android.lark.calendar.utils.EventAttendeeHelper;
import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.calendar.utils.ResUtil;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.statistics.calendar.CalendarHitPoint;
import com.ss.android.mvp.BaseModel;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Most section view-data fields start null and are either pushed in through the set...Data methods
 * or created lazily by the matching getters, so every path below checks them for null before
 * reading. Only attendeeViewData and calendarViewData exist from construction.
 */
public class AppendModel extends BaseModel implements IAppendContract.IEventAppendModel {
    private static final String logTag = AppendModel.class.getSimpleName();

    /**
     * Static, so a limit fetched by one instance replaces the value for every later instance as
     * well. 2000 holds until loadMaxAttendeeNumber succeeds, and isAttendeeCountExceeded compares
     * against it.
     */
    private static int maxAttendeeNumber = 2000;
    ICalendarInternalService calendarService = CalendarService.getInstance();

    ICalendarEventService calendarEventService = CalendarEventService.getInstance();
    /**
     * Receives every result and UI step. It is null until setModelDelegate is called, so
     * initTimeViewData, setTimeData and every callback that reports back need it set first.
     */
    private ModelDelegate delegate;

    // 当前日程的异常次数
    private int exceptionalEventNumber = 0;
    /**
     * Set by loadExceptionalHasRepeat: true when the lookup with time 0 succeeds and false on
     * error. Only isRepeatChanged reads it, together with exceptionalEventNumber.
     */
    private boolean hasRepeatEvent;
    // 批量更新 ArrayList<String> attendeeIds, ArrayList<String> groupIds 标志
    private boolean attendeeIdsEmpty, groupIdsEmpty;

    private EventTimeViewData timeViewData;
    private EventLocationViewData locationViewData;
    private EventReminderViewData reminderViewData;
    private EventDescriptionViewData descriptionViewData;
    private EventMeetingRoomViewData meetingRoomViewData;
    private EventRepeatEndViewData repeatEndViewData;
    /**
     * Created eagerly so that the attendee methods (resetEvent, prepareEvent, loadEvent) can run
     * before setAttendeeData swaps in another instance.
     */
    private EventAttendeeViewData attendeeViewData = new EventAttendeeViewData(false, false);
    /**
     * Created eagerly because loadAllCalendars, resetEvent and the setup methods write into it
     * without a null check.
     */
    private EventCalendarViewData calendarViewData = new EventCalendarViewData();
    private EventRepeatViewData repeatViewData;
    /**
     * Attendee record for the signed-in user, filled by loadEditorAttendee. It stays null until
     * that request succeeds, and addChoosenAttendee and isSameAttendeeCalendar read it.
     */
    private CalendarEventAttendee editorAttendee;

    /**
     * Resource labels. updateRepeat uses only their count, as an upper bound on an index found in
     * reminderMinuteValues.
     */
    private List<String> reminderTimes = Arrays.asList(ResUtil.getStringArray(R.array.reminder_times));
    private List<String> reminderTimesAllDay = Arrays.asList(
            ResUtil.getStringArray(R.array.reminder_times_all_day));

    // 设置界面默认值的选择项作为原值，下标如下
    // 0,5,15,30,1h,2h,1d,2d,1w
    private List<Integer> reminderMinuteValues =
            Arrays.asList(new Integer[]{-1, 0, 5, 15, 30, 60, 120, 1440, 1440 * 2, 1440 * 7});

    // 全天默认值
    private List<Integer> allDayReminderMinuteValues =
            Arrays.asList(new Integer[]{-1, -480, -540, -600, 960, 900, 840});
    // 选项的index值
    private int defaultReminderIndex = 3;
    /**
     * With the starting indexes, defaultReminderIndex 3 selects 15 from reminderMinuteValues and
     * this index 1 selects -480 from allDayReminderMinuteValues. updateRepeat can replace both
     * from user settings.
     */
    private int defaultAllDayReminderIndex = 1;

    // 默认时长
    // 默认60分钟
    private int defaultEventDuration = 60;

    /**
     * Set only by markEdited and read back by isCreating. Nothing in this class resets it to
     * false.
     */
    private boolean modified;

    /**
     * Title cached from the delegate or the event. fillEventFromViewData copies this field rather
     * than asking the delegate, so saveSpanAndNotification and prepareOriginalEvent refresh it
     * from delegate.getTitle() before filling.
     */
    private String summary;

    /**
     * Supplies the current user id that loadEditorAttendee turns into an attendee record.
     */
    private IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    // 新建入口：嵌入页面的开始时间，默认会传给时间编辑的UI View
    // 编辑日程的开始时间和结束时间
    private long startTime;
    /**
     * Both times are in seconds. A zero in either one makes initTimeViewData compute defaults
     * instead of using them.
     */
    private long endTime;
    /**
     * Only its year, month and day are used, as the day that createDefaultStartDate places the
     * default start on.
     */
    private CalendarDate startDate;
    /**
     * The occurrence being edited. Its start and end supply the span math for ALL_EVENTS edits,
     * the reply time for THIS_EVENT, and the times shown by the setup methods.
     */
    private CalendarEventInstance calendarInstance;
    /**
     * Stays as passed in, except that updateSpanAndNotification sets its notification type. It is
     * the baseline for every diff and is sent as the original on saves and deletes.
     */
    private CalendarEvent originalEvent;
    /**
     * For an edit this is the copy made in the constructor. buildNewEvent replaces it with a fresh
     * object for creation, so creation calls must build before sending.
     */
    private CalendarEvent newEvent;
    // 原始日程的Copy，用于判断日程的内容是否变化了
    private CalendarEvent originalEventCopy;

    /**
     * Missing keys read as 0 or null. Both copies come from the same original, so a diff taken
     * before any edit finds no change. loadInitialData runs before a delegate exists, which works
     * because its callbacks only write fields and log.
     */
    public AppendModel(Bundle arguments) {
        if (arguments != null) {
            startTime = arguments.getLong("event_start_time", 0);
            endTime = arguments.getLong("event_end_time", 0);
            startDate = (CalendarDate) arguments.getSerializable("event_start_date");
            calendarInstance = (CalendarEventInstance) arguments.getSerializable("calendarInstance");
            originalEvent = (CalendarEvent) arguments.getSerializable("calendarEvent");
            if (originalEvent != null) {
                newEvent = new CalendarEvent(originalEvent);
                originalEventCopy = new CalendarEvent(originalEvent);
            }
        }

        loadInitialData();
    }

    private void loadInitialData() {
        // The exception lookups run only for an event whose source is neither ANDROID nor
        // UNKNOWN_SOURCE. The attendee-limit lookup below runs in every case, even without an
        // event.
        if (originalEvent != null && originalEvent.getSource() != CalendarEvent.Source.ANDROID && originalEvent.getSource() != CalendarEvent.Source.UNKNOWN_SOURCE) {
            // 请求异常日程总数
            loadExceptionalEventNumber();
            // 请求异常重复日程信息。只有重复日程有
            if (originalEvent.getOriginalTime() != 0) {
                // The repeat lookup is made only when the original carries a non-zero original
                // time.
                loadExceptionalHasRepeat();
            }
        }
        // 请求单个会议最大参会人限制
        loadMaxAttendeeNumber();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A zero start or end means no times were passed in, so both are recomputed. For example, a
     * default start of 10:30 with the 60-minute default duration gives end = start + 3600 seconds.
     * Both zones take the device default ID, and the delegate is told at once.
     */
    private void initTimeViewData() {
        if (startTime == 0 || endTime == 0) {
            CalendarDate startCalendarDate = createDefaultStartDate();
            startTime = startCalendarDate.getTimeInSeconds();
            CalendarDate endCalendarDate = new CalendarDate();
            endCalendarDate.setTimeInSeconds(startTime + defaultEventDuration * 60);
            endTime = endCalendarDate.getTimeInSeconds();
        }
        timeViewData = new EventTimeViewData(startTime, endTime);
        timeViewData.setStartTimeZone(TimeZone.getDefault().getID());
        timeViewData.setEndTimeZone(TimeZone.getDefault().getID());
        delegate.onTimeChanged(timeViewData);
    }

    /**
     * Rounds up to the next half hour: 10:12 becomes 10:30, and 10:45 becomes 11:00 by setting
     * minute 0 and hour + 1. When startDate is given, its year, month and day replace today's date
     * first, so the clock time still comes from now.
     */
    private CalendarDate createDefaultStartDate() {
        // 开始时间取下一个整点或半点
        CalendarDate defaultCalendarData = new CalendarDate();
        CalendarDate.roundSecond(defaultCalendarData);
        if (startDate != null) {
            defaultCalendarData.setYear(startDate.getYear());
            defaultCalendarData.setMonth(startDate.getMonth());
            defaultCalendarData.setMonthDay(startDate.getMonthDay());
        }

        if (defaultCalendarData.getMinute() < 30) {
            defaultCalendarData.setMinute(30);
        } else {
            defaultCalendarData.setMinute(0);
            defaultCalendarData.setHour(defaultCalendarData.getHour() + 1);
        }
        return defaultCalendarData;
    }

    // 判断当前日程的异常次数
    private void loadExceptionalEventNumber() {
        // A millisecond timestamp used only to pair the request and response log lines. The same
        // tag pattern repeats in every service call below.
        final String tag = Long.toString((new Date()).getTime());
        Log.i(logTag, LogMessageUtil.formatRequest(tag, "loadExceptionalEventNumber"));
        IGetDataCallback<List<CalendarEvent>> callback = new IGetDataCallback<List<CalendarEvent>>() {
            @Override
            public void onSuccess(List<CalendarEvent> calendarEvents) {
                // A null list counts as zero exceptions. The value is written asynchronously, so
                // isRepeatChanged sees 0 until the reply arrives.
                exceptionalEventNumber = calendarEvents == null ? 0 : calendarEvents.size();
                Log.i(logTag, LogMessageUtil.formatResponse(tag, "loadExceptionalEventNumber", "exceptional_event_number", exceptionalEventNumber + ""));
            }

            @Override
            public void onError(ErrorResult result) {
                Log.e(logTag, LogMessageUtil.formatError(tag, "loadExceptionalEventNumber", result));
            }
        };
        // The callback is passed directly rather than wrapped by toUiCallback, unlike the lookups
        // that report to the delegate.
        calendarEventService.getExceptionalEvents(originalEvent.getCalendarId(), originalEvent.getKey(), callback);
    }

    // 判断异常日程是否有重复日程
    private void loadExceptionalHasRepeat() {
        final String tag = Long.toString((new Date()).getTime());
        Log.i(logTag, LogMessageUtil.formatRequest(tag, "loadExceptionalHasRepeat"));
        IGetDataCallback<CalendarEvent> callback = new IGetDataCallback<CalendarEvent>() {
            @Override
            public void onSuccess(CalendarEvent calendarEvents) {
                // Any success sets the flag to true, whatever the returned event contains.
                hasRepeatEvent = true;
                Log.i(logTag, LogMessageUtil.formatResponse(tag, "loadExceptionalHasRepeat", "exceptional_event_has_repeat_event", String.valueOf(hasRepeatEvent)));
            }

            @Override
            public void onError(ErrorResult result) {
                hasRepeatEvent = false;
                Log.e(logTag, LogMessageUtil.formatError(tag, "loadExceptionalHasRepeat", result));
            }
        };
        // Asks for the event with time 0, using the original's calendar id and key.
        calendarEventService.getEvent(originalEvent.getCalendarId(), originalEvent.getKey(), 0, callback);
    }

    // 请求单个会议最大参会人限制
    private void loadMaxAttendeeNumber() {
        final String tag = Long.toString((new Date()).getTime());
        Log.i(logTag, LogMessageUtil.formatRequest(tag, "loadMaxAttendeeNumber"));
        IGetDataCallback<Integer> callback = new IGetDataCallback<Integer>() {
            @Override
            public void onSuccess(Integer maxMemberCount) {
                Log.i(logTag, LogMessageUtil.formatResponse(tag, "loadMaxAttendeeNumber", "max_member_count", maxMemberCount + ""));
                // Overwrites the static limit with the server value. No range is applied before
                // isAttendeeCountExceeded uses it.
                maxAttendeeNumber = maxMemberCount;
            }

            @Override
            public void onError(ErrorResult result) {
                Log.e(logTag, LogMessageUtil.formatError(tag, "loadMaxAttendeeNumber", result));
            }
        };
        calendarEventService.getMaxAttendeeNumber(callback);
    }

    /**
     * On a non-empty map, fills the create-calendar list, sets the free flag from timeViewData's
     * all-day flag, notifies, and then calls resetEvent to look up the chosen calendar's attendee.
     * timeViewData must exist by then, which clearRepeat ensures by calling initTimeViewData
     * first. A null or empty map does nothing, and an error only calls delegate.onSuccess.
     */
    private void loadAllCalendars() {
        final String tag = Long.toString((new Date()).getTime());
        Log.i(logTag, LogMessageUtil.formatRequest(tag, "getAllCalendars"));
        IGetDataCallback<Map<String, Calendar>> callback = new IGetDataCallback<Map<String, Calendar>>() {
            @Override
            public void onSuccess(Map<String, Calendar> calendarMap) {
                String mapSize = calendarMap == null ? "null" : calendarMap.size() + "";
                Log.i(logTag, LogMessageUtil.formatResponse(tag, "getAllCalendars", "calendars_size", mapSize));
                if (calendarMap != null && calendarMap.size() > 0) {
                    calendarViewData.setCreateCalendarList(new ArrayList<>(calendarMap.values()));
                    calendarViewData.setIsFree(timeViewData.getIsAllDay());
                    delegate.onCalendarChanged(calendarViewData);

                    resetEvent();
                }
            }

            @Override
            public void onError(ErrorResult result) {
                Log.e(logTag, LogMessageUtil.formatError(tag, "getAllCalendars", result));
                delegate.onSuccess();
            }
        };
        UIGetDataCallback<Map<String, Calendar>> uiCallback = toUiCallback().wrap(callback);
        calendarService.getAllCalendars(uiCallback);
    }

    private void loadEditorAttendee() {
        // Requests one chatter id, the signed-in user's. Only the first returned value is kept as
        // editorAttendee and pushed to the attendee view data.
        List<String> chatterIds = new ArrayList<>();
        String mModelId = accountManager.getUserId();
        chatterIds.add(mModelId);

        final String tag = Long.toString((new Date()).getTime());
        Log.i(logTag, LogMessageUtil.formatRequest(tag, "getAttendeesByChatterIds", "chatter_ids", mModelId));
        IGetDataCallback<Map<String, CalendarEventAttendee>> callback = new IGetDataCallback<Map<String, CalendarEventAttendee>>() {
            @Override
            public void onSuccess(Map<String, CalendarEventAttendee> attendeeMap) {
                String mapSize = attendeeMap == null ? "null" : attendeeMap.size() + "";
                Log.i(logTag, LogMessageUtil.formatResponse(tag, "getAttendeesByChatterIds", "chatter_id_attendees_size", mapSize));
                if (attendeeMap != null && attendeeMap.size() > 0) {
                    editorAttendee = (new ArrayList<>(attendeeMap.values())).get(0);
                    attendeeViewData.setEditorAttendee(editorAttendee);
                    delegate.onAttendeeChanged(attendeeViewData);
                }
            }

            @Override
            public void onError(ErrorResult result) {
                Log.e(logTag, LogMessageUtil.formatError(tag, "getAttendeesByChatterIds", result));
                delegate.onAttendeeLoadFailed();
            }
        };
        UIGetDataCallback<Map<String, CalendarEventAttendee>> uiCallback = toUiCallback().wrap(callback);
        calendarEventService.getAttendeesByChatterIds(chatterIds, uiCallback);
    }

    @Override
    public void resetEvent() {
        // When a chosen primary calendar exists and isAllDay() is false, resolves calendar to
        // chatter to attendee through two chained requests. Otherwise the chosen-calendar attendee
        // is cleared at once.
        Calendar chooseCalendar = calendarViewData.getChoosenPrimaryCalendar();

        if (chooseCalendar != null && !this.isAllDay()) {
            String calendarId = chooseCalendar.getServerId();
            List<String> calendarIds = new ArrayList<>();
            calendarIds.add(calendarId);

            final String tag = Long.toString((new Date()).getTime());
            Log.i(logTag, LogMessageUtil.formatRequest(tag, "getChattersByCalendarIds", "calendar_ids", calendarId));
            IGetDataCallback<Map<String, Chatter>> callback = new IGetDataCallback<Map<String, Chatter>>() {
                @Override
                public void onSuccess(Map<String, Chatter> chatterMap) {
                    String mapSize = chatterMap == null ? "null" : chatterMap.size() + "";
                    Log.i(logTag, LogMessageUtil.formatRequest(tag, "getChattersByCalendarIds", "chatters_size", mapSize));
                    if (chatterMap != null && chatterMap.size() > 0) {
                        List<String> chatterList = new ArrayList<>();
                        // Only the first chatter of the map is forwarded, and an empty map ends
                        // the chain without telling the delegate.
                        chatterList.add((new ArrayList<>(chatterMap.values())).get(0).getId());
                        loadAttendeesByChatterIds(chatterList);
                    }
                }

                @Override
                public void onError(ErrorResult result) {
                    Log.e(logTag, LogMessageUtil.formatError(tag, "getChattersByCalendarIds", result));
                    delegate.onAttendeeLoadFailed();
                }
            };
            UIGetDataCallback<Map<String, Chatter>> uiCallback = toUiCallback().wrap(callback);
            calendarService.getChattersByCalendarIds(calendarIds, uiCallback);
        } else {
            attendeeViewData.setChoosenCalendarAttendee(null);
        }
    }

    private void loadAttendeesByChatterIds(List<String> chatterIds) {
        final String tag = Long.toString((new Date()).getTime());
        // The id is used only for logging, and an empty list logs "null".
        String id = CollectionUtils.isEmpty(chatterIds) ? "null" : chatterIds.get(0);
        Log.i(logTag, LogMessageUtil.formatRequest(tag, "getAttendeesByChatterIds", "chatter_ids", id));
        IGetDataCallback<Map<String, CalendarEventAttendee>> callback = new IGetDataCallback<Map<String, CalendarEventAttendee>>() {
            @Override
            public void onSuccess(Map<String, CalendarEventAttendee> attendeeMap) {
                String mapSize = attendeeMap == null ? "null" : attendeeMap.size() + "";
                Log.i(logTag, LogMessageUtil.formatResponse(tag, "getAttendeesByChatterIds", "chatter_id_attendees_size", mapSize));
                if (attendeeMap != null && attendeeMap.size() > 0) {
                    // Key and value are each taken first from separate copies of keySet and
                    // values, which pair up for a map with one entry. The key is stored on the
                    // attendee before it becomes the chosen-calendar attendee.
                    String chatterId = (new ArrayList<>(attendeeMap.keySet())).get(0);
                    CalendarEventAttendee attendee = (new ArrayList<>(attendeeMap.values())).get(0);
                    attendee.setLarkId(chatterId);
                    attendeeViewData.setChoosenCalendarAttendee(attendee);
                }
            }

            @Override
            public void onError(ErrorResult result) {
                Log.e(logTag, LogMessageUtil.formatError(tag, "getAttendeesByChatterIds", result));
                delegate.onAttendeeLoadFailed();
            }
        };
        UIGetDataCallback<Map<String, CalendarEventAttendee>> uiCallback = toUiCallback().wrap(callback);
        calendarEventService.getAttendeesByChatterIds(chatterIds, uiCallback);
    }

    @Override
    public void prepareEvent() {
        // Skipped when isAllDay() is true. Otherwise the attendee view data is refreshed in a
        // fixed order (chosen calendar attendee, display list, ids) before the delegate is
        // notified.
        if (!this.isAllDay()) {
            attendeeViewData.updateChoosenCalendarAttendee();
            attendeeViewData.updateDisplayAttendees();
            attendeeViewData.updateAttendeeIds();
            delegate.onAttendeeChanged(attendeeViewData);
        }
    }

    @Override
    public CalendarEvent getEvent() {
        return newEvent;
    }

    @Override
    public void setModelDelegate(ModelDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public EventCalendarViewData getCalendarData() {
        return calendarViewData;
    }

    @Override
    public void setTimeData(EventTimeViewData timeViewData) {
        this.timeViewData = timeViewData;

        // 重复全天互转，日历需要更新
        if (!isRecurring()) {
            // Runs only when isRecurring() is false, that is, when the event source is not
            // ANDROID. Then the all-day flag drives the calendar's free flag and a calendar
            // refresh.
            calendarViewData.setIsFree(this.timeViewData.getIsAllDay());
            delegate.onCalendarChanged(calendarViewData);
        }

        // The reminder choices are rebuilt only when the all-day flag actually flipped, so other
        // time edits keep the user's reminder selection.
        if (reminderViewData != null && this.timeViewData.getIsAllDay() != reminderViewData.getIsAllDay()) {
            reminderViewData.updateIsAllDay(this.timeViewData.getIsAllDay());
            reminderViewData.updateChooseIndex();
            reminderViewData.updateReminderText();
            delegate.onReminderChanged(reminderViewData);
        }

        if (meetingRoomViewData != null) {
            // Keeps the meeting room search window matched to the new times, and only when room
            // data already exists.
            meetingRoomViewData.setStartTime(timeViewData.getStartTime());
            meetingRoomViewData.setEndTime(timeViewData.getEndTime());
        }

        // Moves the screen forward at once when all of the following hold: no meeting room is
        // chosen, an event and an instance were supplied, the source is not ANDROID, the original
        // is not editable, and the event lets guests invite. An all-day result goes to onSave and
        // a timed one to onAddAttendee.
        if (!isReminderChanged() && isAllDay() && !isRecurring() && !isLocationSet() && isTimeChanged()) {
            if (this.timeViewData.getIsAllDay()) {
                delegate.onSave();
            } else {
                delegate.onAddAttendee();
            }
        }

        // 开始时间变化时，重复范围的开始时间也需要同步
        if (repeatViewData != null) {
            // getStartTime reads the timeViewData just stored, so the repeat start follows this
            // edit.
            repeatViewData.setStartTime(this.getStartTime());
        }
    }

    @Override
    public void setCalendarData(EventCalendarViewData calendarViewData) {
        this.calendarViewData = calendarViewData;
        // Keeps the attendee view data's shared-calendar flag in step with the newly chosen
        // calendar.
        attendeeViewData.setIsInShareCalendar(this.calendarViewData.getChosenCalendarIsShared());
    }

    @Override
    public void setReminderData(EventReminderViewData reminderViewData) {
        this.reminderViewData = reminderViewData;
    }

    @Override
    public void setLocationData(EventLocationViewData locationViewData) {
        this.locationViewData = locationViewData;
    }

    @Override
    public void setDescriptionData(EventDescriptionViewData descriptionViewData) {
        this.descriptionViewData = descriptionViewData;
        // Tags the description with the event's source only when an event is loaded. A null
        // argument is stored as it is.
        if (newEvent != null && this.descriptionViewData != null) {
            this.descriptionViewData.setEventSource(newEvent.getSource());
        }
    }

    @Override
    public void setMeetingRoomData(EventMeetingRoomViewData meetingRoomViewData) {
        this.meetingRoomViewData = meetingRoomViewData;
    }

    @Override
    public void setRepeatEndData(EventRepeatEndViewData repeatEndViewData) {
        this.repeatEndViewData = repeatEndViewData;
        // The combined rule depends on the end part, so the meeting room rule is rebuilt whenever
        // the end data changes.
        updateMeetingRoomRRule();
    }

    private void updateMeetingRoomRRule() {
        // Does nothing until both room data and repeat data exist. A set rule is the repeat part
        // followed directly by the end part with no separator; with no rule set, the room rule is
        // cleared to an empty string.
        if (meetingRoomViewData != null && repeatViewData != null) {
            if (repeatViewData.hasSetRepeatRule()) {
                String rRule = repeatViewData.getRepeatRule();
                if (repeatEndViewData != null) {
                    rRule += repeatEndViewData.getRepeatEndRule();
                }
                meetingRoomViewData.setRRule(rRule);
            } else {
                meetingRoomViewData.setRRule("");
            }
        }
    }

    @Override
    public void setRepeatData(EventRepeatViewData repeatViewData) {
        this.repeatViewData = repeatViewData;

        updateMeetingRoomRRule();
    }

    private void buildNewEvent() {
        // Builds a fresh event for creation from every section. Id, key and original time are
        // fixed to "0", "" and 0 instead of coming from any loaded event, and the title is read
        // from the delegate here.
        summary = this.delegate.getTitle();
        // 新建的event与原始event分离
        newEvent = new CalendarEvent();
        newEvent.setId("0");
        newEvent.setKey("");
        newEvent.setOriginalTime(0);

        newEvent.setVisibility(calendarViewData.getVisibility());
        newEvent.setIsFree(calendarViewData.isIsFree());
        newEvent.setDisplayType(CalendarEvent.DisplayType.FULL);

        newEvent.setCreatorCalendarId(calendarViewData.getCreatorCalendarId());
        // The creator calendar is used for both creator and organizer, and the event itself goes
        // into the separately chosen calendar.
        newEvent.setOrganizerCalendarId(calendarViewData.getCreatorCalendarId());
        newEvent.setCalendarId(calendarViewData.getChooseCalendarId());
        newEvent.setColor(calendarViewData.getEventColor());
        newEvent.setSource(CalendarEvent.Source.ANDROID_APP);

        newEvent.setSummary(summary);
        // A null description section yields empty strings rather than null fields.
        if (descriptionViewData != null) {
            newEvent.setDescription(descriptionViewData.getDescription());
            newEvent.setDocsDescription(descriptionViewData.getDocsDescription());
        } else {
            newEvent.setDescription("");
            newEvent.setDocsDescription("");
        }
        newEvent.setIsAllDay(timeViewData.getIsAllDay());
        newEvent.setStartTime(timeViewData.getStartTime());
        newEvent.setStartTimeZone(timeViewData.getStartTimeZone());
        newEvent.setEndTime(timeViewData.getEndTime());
        newEvent.setEndTimeZone(timeViewData.getEndTimeZone());
        if (locationViewData != null) {
            CalendarLocation location = new CalendarLocation();
            location.setLocation(locationViewData.getLocationName());
            location.setAddress(locationViewData.getLocationAddress());
            // The coordinates from the view data are narrowed to float, so the precision stored on
            // the event is that of a float.
            location.setLongitude((float)locationViewData.getLongitude());
            location.setLatitude((float)locationViewData.getLatitude());
            newEvent.setLocation(location);
        }

        List<CalendarEventAttendee> curAttendees = attendeeViewData.getAttendees();
        // 剔除掉移除状态的参会人
        if (!this.isAllDay()) {
            // The index advances only when nothing is removed, because remove(i) shifts the next
            // element into slot i. For example, statuses [REMOVED, REMOVED, other] lose both
            // removed entries and leave [other]. This edits the list returned by getAttendees in
            // place, and runs only when isAllDay() is false.
            for (int i = 0; i < curAttendees.size(); ) {
                CalendarEventAttendee attendee = curAttendees.get(i);
                if (attendee.getStatus() == CalendarEventAttendee.Status.REMOVED) {
                    curAttendees.remove(i);
                } else {
                    i++;
                }
            }
        }
        newEvent.setAttendees(curAttendees);

        // 添加会议室
        if (meetingRoomViewData != null) {
            // Rooms are appended to the list just set on the event, so the hasAttendee flag below
            // counts rooms as well.
            curAttendees = newEvent.getAttendees();
            curAttendees.addAll(meetingRoomViewData.getSubmitMeetingRoom());
            newEvent.setAttendees(curAttendees);
        }

        // 判断attendee
        newEvent.setHasAttendee(CollectionUtils.isNotEmpty(newEvent.getAttendees()));
        if (reminderViewData != null) {
            // A new event passes an empty id and no previous reminders. hasAlarm is true whenever
            // reminder data exists, even if that data submits no reminders.
            newEvent.setReminders(reminderViewData.getSubmitReminders("", null));
            newEvent.setHasAlarm(true);
        } else {
            newEvent.setHasAlarm(false);
        }
        if (repeatViewData != null) {
            // Repeat data with no rule set leaves the fresh event's rule at its default. Null
            // repeat data does the same.
            if (repeatViewData.hasSetRepeatRule()) {
                String rRule = repeatViewData.getRepeatRule();
                if (repeatEndViewData != null) {
                    rRule += repeatEndViewData.getRepeatEndRule();
                }
                newEvent.setRRule(rRule);
            }
        }
        newEvent.setType(CalendarEvent.Type.DEFAULT_TYPE);
    }

    /**
     *  从创建页直接保存
     */
    @Override
    public void setNotificationType(CalendarEvent.NotificationType type) {
        // Saves a new event: it builds the event from the sections, applies the notification type,
        // and saves it with no original, no instance and NONE_SPAN. sendTime only measures the
        // round trip for the log line.
        final long sendTime = System.currentTimeMillis();
        buildNewEvent();
        newEvent.setNotificationType(type);
        final String tag = Long.toString((new Date()).getTime());
        Log.i(logTag, LogMessageUtil.formatRequest(tag, "saveNewEvent"));
        IGetDataCallback<CalendarEvent> callback = new IGetDataCallback<CalendarEvent>() {
            @Override
            public void onSuccess(CalendarEvent newEvent) {
                // The parameter shadows the field, so the type check and calendar id below come
                // from the event the service returned, not the one sent.
                String key = newEvent == null ? "null" : newEvent.getKey();
                Log.i(logTag, LogMessageUtil.formatResponse(tag, "saveNewEvent", "key", key));
                delegate.onEventLoaded(newEvent);
                if (newEvent.getType() == CalendarEvent.Type.DEFAULT_TYPE) {
                    CalendarHitPoint.trackCreateEvent();
                } else {
                    CalendarHitPoint.trackCreateMeeting();
                }
                // The append broadcast takes its start time from timeViewData, not from the
                // returned event.
                postAppendEvent(newEvent.getCalendarId());
                final long getReply = System.currentTimeMillis();
                Log.i("Lark", "saveEvent total time:" + (getReply - sendTime) + "ms");
            }

            @Override
            public void onError(ErrorResult result) {
                Log.e(logTag, LogMessageUtil.formatError(tag, "saveNewEvent", result));
                // The service error code is forwarded unchanged to onIndexChanged.
                int index = result.getErrorCode();
                delegate.onIndexChanged(index);
            }
        };
        UIGetDataCallback<CalendarEvent> uiCallback = toUiCallback().wrap(callback);
        calendarEventService.saveEvent(newEvent, null, null, CalendarEvent.Span.NONE_SPAN, uiCallback);
    }

    @Override
    public void loadCalendars() {
        // newEvent must be built first because, for a create, requestNotificationBoxType sends
        // newEvent.
        buildNewEvent();

        requestNotificationBoxType(EventOperationType.OP_CREATE_EVENT, CalendarEvent.Span.NONE_SPAN, false);
    }

    // 编辑日程
    @Override
    public void setSpan(CalendarEvent.Span span) {
        // Fills the loaded copy with every section's edits for the chosen span, then asks which
        // notification box applies. This call does not save anything.
        fillEventFromViewData(newEvent, span);

        requestNotificationBoxType(EventOperationType.OP_EDIT_EVENT, span, false);
    }

    @Override
    public void updateSpan(CalendarEvent.Span span) {
        // Fills only the invitation-level fields, and passes true so that onOperationResult can
        // tell this case apart from setSpan.
        fillEventForInvitation(newEvent);

        requestNotificationBoxType(EventOperationType.OP_EDIT_EVENT, span, true);
    }

    @Override
    public void saveSpan(CalendarEvent.Span span) {
        // For a delete, requestNotificationBoxType sends originalEvent rather than newEvent, so
        // nothing needs filling first.
        requestNotificationBoxType(EventOperationType.OP_DELETE_EVENT, span, false);
    }

    /**
     * 请求notify box类型
     */
    private void requestNotificationBoxType(EventOperationType operateType, CalendarEvent.Span spanChoosen, boolean isUpdateInvitation) {
        // The answer is passed back through onOperationResult together with the operation, span
        // and flag. On error the delegate hears nothing, so the flow stops at this step.
        final String tag = Long.toString((new Date()).getTime());
        Log.i(logTag, LogMessageUtil.formatRequest(tag, "judgeNotificationBoxTypeRequest"));
        IGetDataCallback<NotificationBoxType> callback = new IGetDataCallback<NotificationBoxType>() {
            @Override
            public void onSuccess(NotificationBoxType notificationBoxType) {
                Log.i(logTag, LogMessageUtil.formatResponse(tag, "judgeNotificationBoxTypeRequest"));

                delegate.onOperationResult(notificationBoxType, operateType, spanChoosen, isUpdateInvitation);
            }

            @Override
            public void onError(ErrorResult result) {
                Log.e(logTag, LogMessageUtil.formatError(tag, "judgeNotificationBoxTypeRequest", result));
                // 错误的话，不会进行下一步操作
            }
        };

        // The instance start is sent only for edits and deletes when an instance exists. A create
        // always sends 0.
        long calendarInstanceStartTime = 0;
        if (calendarInstance != null && (operateType == EventOperationType.OP_EDIT_EVENT || operateType == EventOperationType.OP_DELETE_EVENT)) {
            calendarInstanceStartTime = calendarInstance.getStartTime();
        }
        CalendarEvent event = operateType == EventOperationType.OP_DELETE_EVENT ? originalEvent : newEvent;
        UIGetDataCallback<NotificationBoxType> uiCallback = toUiCallback().wrap(callback);
        calendarEventService.judgeNotificationBoxType(operateType, spanChoosen, event, originalEvent, calendarInstanceStartTime, uiCallback);
    }

    private void fillEventFromViewData(CalendarEvent calendarEvent, CalendarEvent.Span spanChoosen) {
        // Copies every section into calendarEvent for an edit. The title comes from the summary
        // field, so callers refresh that field first.
        calendarEvent.setCalendarId(calendarViewData.getChooseCalendarId());
        calendarEvent.setColor(calendarViewData.getEventColor());
        calendarEvent.setIsFree(calendarViewData.isIsFree());
        calendarEvent.setVisibility(calendarViewData.getVisibility());

        calendarEvent.setSummary(summary);
        if (descriptionViewData != null) {
            calendarEvent.setDescription(descriptionViewData.getDescription());
            calendarEvent.setDocsDescription(descriptionViewData.getDocsDescription());
        } else {
            calendarEvent.setDescription("");
            calendarEvent.setDocsDescription("");
        }

        if (timeViewData != null) {
            calendarEvent.setIsAllDay(timeViewData.getIsAllDay());
            calendarEvent.setStartTimeZone(timeViewData.getStartTimeZone());
            calendarEvent.setEndTimeZone(timeViewData.getEndTimeZone());
            // For ALL_EVENTS the series is shifted by the amounts this occurrence was moved. For
            // example, instance 3600–7200 edited to 5400–9000 gives deltas of +1800 and +1800, so
            // a series stored at 0–3600 becomes 1800–5400. Other spans take the edited times
            // directly. This path reads originalEvent, so it must be set.
            if (spanChoosen == CalendarEvent.Span.ALL_EVENTS && calendarInstance != null) {
                long startDelta = timeViewData.getStartTime() - calendarInstance.getStartTime();
                long endDelta = timeViewData.getEndTime() - calendarInstance.getEndTime();
                long oldStartTime = originalEvent.getStartTime();
                long oldEndTime = originalEvent.getEndTime();
                calendarEvent.setStartTime(oldStartTime + startDelta);
                calendarEvent.setEndTime(oldEndTime + endDelta);
            } else {
                calendarEvent.setStartTime(timeViewData.getStartTime());
                calendarEvent.setEndTime(timeViewData.getEndTime());
            }
        }
        if (locationViewData != null) {
            CalendarLocation location = new CalendarLocation();
            location.setLocation(locationViewData.getLocationName());
            location.setAddress(locationViewData.getLocationAddress());
            location.setLongitude((float)locationViewData.getLongitude());
            location.setLatitude((float)locationViewData.getLatitude());
            calendarEvent.setLocation(location);
        } else {
            // Without location data an empty location object is stored, so the edit clears the
            // place instead of keeping the old one.
            CalendarLocation location = new CalendarLocation();
            calendarEvent.setLocation(location);
        }

        // 判断修改的时候，如果取消选中编辑资源，需要将会议室变成删除状态
        List<CalendarEventAttendee> oldCurAttendees = calendarEvent.getAttendees();
        // oldCurAttendees is captured before setAttendees replaces it, because the else branch
        // re-adds that list's resource entries with status REMOVED. When room data exists, its
        // submitted rooms are appended instead and the old rooms are not re-added.
        List<CalendarEventAttendee> curAttendees = new ArrayList<>();
        curAttendees.addAll(attendeeViewData.getAttendees());
        calendarEvent.setAttendees(curAttendees);
        if (meetingRoomViewData != null) {
            List<CalendarEventAttendee> mettingRoomAttendees = meetingRoomViewData.getSubmitMeetingRoom();
            curAttendees.addAll(mettingRoomAttendees);
            calendarEvent.setAttendees(curAttendees);
        } else if (CollectionUtils.isNotEmpty(oldCurAttendees)) {
            List<CalendarEventAttendee> newAttendees = calendarEvent.getAttendees();
            for (CalendarEventAttendee attendee: oldCurAttendees) {
                // The old room objects themselves are changed to REMOVED, not copies of them.
                if (attendee.isResource()) {
                    attendee.setStatus(CalendarEventAttendee.Status.REMOVED);
                    newAttendees.add(attendee);
                }
            }
            calendarEvent.setAttendees(newAttendees);
        }

        calendarEvent.setHasAttendee(CollectionUtils.isNotEmpty(calendarEvent.getAttendees()));
        if (reminderViewData != null) {
            // Unlike buildNewEvent, passes the original's id and reminders. Null reminder data
            // sets the reminders to null.
            calendarEvent.setReminders(reminderViewData.getSubmitReminders(originalEvent.getId(), originalEvent.getReminders()));
        } else {
            calendarEvent.setReminders(null);
        }
        // Null repeat data clears the rule to an empty string, while repeat data with no rule set
        // keeps the event's existing rule.
        if (repeatViewData != null) {
            if (repeatViewData.hasSetRepeatRule()) {
                String rRule = repeatViewData.getRepeatRule();
                if (repeatEndViewData != null) {
                    rRule += repeatEndViewData.getRepeatEndRule();
                }
                calendarEvent.setRRule(rRule);
            }
        } else {
            calendarEvent.setRRule("");
        }
    }

    @Override
    public void setChooseIndex(int index) {
        // One action per index: 5 sets no reminder, 6 drops the location data, 7 updates the room
        // edit status and lifts the repeat-end room limit, 9 drops repeat and repeat-end data, and
        // 11 drops the description data. Any other value does nothing. Index 5 needs
        // reminderViewData to be non-null.
        switch (index) {
            case 5:
                reminderViewData.setNoneReminder();
                break;
            case 6:
                locationViewData = null;
                break;
            case 7:
                if (meetingRoomViewData != null) {
                    meetingRoomViewData.updateEditMeetingRoomsStatus();
                }
                if (repeatEndViewData != null) {
                    repeatEndViewData.removeMeetingRoomLimitDate();
                    // onAddLocation is called only when repeat-end data exists, right after its
                    // room limit is removed.
                    delegate.onAddLocation();
                }
                break;
            case 9:
                repeatViewData = null;
                if (repeatEndViewData != null) repeatEndViewData = null;
                break;
            case 11:
                descriptionViewData = null;
                break;
            default:
                break;
        }
    }

    @Override
    public EventAttendeeViewData getAttendeeData() {
        return attendeeViewData;
    }

    @Override
    public void setAttendeeIds(ArrayList<String> costChatterIds, ArrayList<String> costGroupIds) {
        // Only stores the ids. loadEvent later resolves them into attendees.
        attendeeViewData.setAttendeeIds(costChatterIds);
        attendeeViewData.setGroupIds(costGroupIds);
    }

    @Override
    public void loadEvent() {

        // An empty list counts as already finished, so each flag ends up true either here or when
        // its own request completes, success or error. onAttendeesLoaded runs once both flags are
        // true. When both lists are empty, no request is made and onAttendeesLoaded is never
        // called.
        attendeeIdsEmpty = CollectionUtils.isEmpty(attendeeViewData.getAttendeeIds());
        groupIdsEmpty = CollectionUtils.isEmpty(attendeeViewData.getGroupIds());

        // Shared by both callbacks. A key returned by both requests keeps the value from whichever
        // reply arrives later.
        final Map<String, CalendarEventAttendee> attendeeMap = new HashMap<>();
        final String tag = Long.toString((new Date()).getTime());
        String chatterIdSize = attendeeViewData == null ? "null" : attendeeViewData.getAttendeeIds().size() + "";
        Log.i(logTag, LogMessageUtil.formatRequest(tag, "getAttendeesByChatterIds", "chatter_ids_size", chatterIdSize));
        if (CollectionUtils.isNotEmpty(attendeeViewData.getAttendeeIds())) {
            IGetDataCallback<Map<String, CalendarEventAttendee>> attendeeIdsCallback = new IGetDataCallback<Map<String, CalendarEventAttendee>>() {
                @Override
                public void onSuccess(Map<String, CalendarEventAttendee> map) {
                    String mapSize = map == null ? "null" : map.size() + "";
                    Log.i(logTag, LogMessageUtil.formatResponse(tag, "getAttendeesByChatterIds", "chatter_id_attendees_size", mapSize));
                    // Marks the person lookup as finished. The group flag may still be false, in
                    // which case the group callback makes the final call.
                    attendeeIdsEmpty = true;
                    if (map != null) {
                        attendeeMap.putAll(map);
                    }

                    // Only the second of the two replies to arrive finds both flags true and
                    // triggers the merge.
                    if (attendeeIdsEmpty && groupIdsEmpty) {
                        onAttendeesLoaded(attendeeMap);
                    }
                }

                @Override
                public void onError(ErrorResult result) {
                    Log.e(logTag, LogMessageUtil.formatError(tag, "getAttendeesByChatterIds", result));
                    attendeeIdsEmpty = true;
                    if (attendeeIdsEmpty && groupIdsEmpty) {
                        onAttendeesLoaded(attendeeMap);
                    }
                }
            };
            UIGetDataCallback<Map<String, CalendarEventAttendee>> uiCallback = toUiCallback().wrap(attendeeIdsCallback);
            calendarEventService.getAttendeesByChatterIds(attendeeViewData.getAttendeeIds(), uiCallback);
        }

        final String groupTag = Long.toString((new Date()).getTime());
        String groupIdSize = attendeeViewData == null ? "null" : attendeeViewData.getGroupIds().size() + "";
        Log.i(logTag, LogMessageUtil.formatRequest(groupTag, "getGroupByChatterIds", "ids_size", groupIdSize));
        if (CollectionUtils.isNotEmpty(attendeeViewData.getGroupIds())) {
            IGetDataCallback<Map<String, CalendarEventAttendee>> groupIdsCallback = new IGetDataCallback<Map<String, CalendarEventAttendee>>() {
                @Override
                public void onSuccess(Map<String, CalendarEventAttendee> map) {
                    String mapSize = map == null ? "null" : map.size() + "";
                    Log.i(logTag, LogMessageUtil.formatResponse(groupTag, "getGroupByChatterIds", "groups_size", mapSize));
                    groupIdsEmpty = true;
                    if (CollectionUtils.isNotEmpty(map)) {
                        for (CalendarEventAttendee attendee : map.values()) {
                            // Every returned group entry is flagged as a group before merging, so
                            // the later merge can tell groups from people.
                            attendee.setIsGroup(true);
                        }
                        attendeeMap.putAll(map);
                    }

                    if (attendeeIdsEmpty && groupIdsEmpty) {
                        onAttendeesLoaded(attendeeMap);
                    }
                }

                @Override
                public void onError(ErrorResult result) {
                    Log.e(logTag, LogMessageUtil.formatError(groupTag, "getGroupByChatterIds", result));
                    groupIdsEmpty = true;
                    if (attendeeIdsEmpty && groupIdsEmpty) {
                        onAttendeesLoaded(attendeeMap);
                    }
                }
            };
            UIGetDataCallback<Map<String, CalendarEventAttendee>> uiCallback = toUiCallback().wrap(groupIdsCallback);
            calendarService.pullGroupsAttendees(attendeeViewData.getGroupIds(), uiCallback);
        }
    }

    // 新增参会人与已有参会人合计是否超过上限
    private boolean isAttendeeCountExceeded(List<CalendarEventAttendee> addAttendees) {
        // Counts new and existing entries together with EventAttendeeHelper.countAttendees. The
        // test count > max − 1 means reaching the limit already fails: with a limit of 2000, a
        // count of 2000 is exceeded and 1999 is not.
        List<CalendarEventAttendee> attendees = new ArrayList<>();
        attendees.addAll(addAttendees);
        attendees.addAll(attendeeViewData.getAttendees());

        return EventAttendeeHelper.countAttendees(attendees) > maxAttendeeNumber - 1;
    }

    /**
     * An empty or null map ends in delegate.onStart. Otherwise the user's own attendee may be
     * added first, and then the batch is either rejected against the limit or merged into the
     * attendee view data.
     */
    private void onAttendeesLoaded(Map<String, CalendarEventAttendee> attendeeMap) {
        if (CollectionUtils.isNotEmpty(attendeeMap)) {
            ArrayList<String> attendeeIds = new ArrayList<>(attendeeMap.keySet());
            ArrayList<CalendarEventAttendee> attendees = new ArrayList<>(attendeeMap.values());

            if (!isAllDay()) {
                addChoosenAttendee(attendees);
            } else {
                // When isAllDay() is true, the original event's UI organizer is offered instead,
                // using its shared-calendar flag as the calendar check.
                addAttendeeIfNeeded(attendees, originalEvent.getUIOrganizer(), originalEvent.isShareCalendar());
            }

            if (isAttendeeCountExceeded(attendees)) {
                // On overflow the limit value itself is passed to onSelectedIndex, and the ids are
                // refreshed without merging the loaded attendees.
                delegate.onSelectedIndex(maxAttendeeNumber);
                attendeeViewData.updateAttendeeIds();
                delegate.onFinish();
            } else {
                // The edited flag is set only when the batch is accepted, so a rejected batch
                // leaves isCreating unchanged.
                markEdited();

                attendeeViewData.updateAttendee(attendeeIds, attendees, !isAllDay());
                attendeeViewData.updateAttendeeIds();
                delegate.onAttendeeChanged(attendeeViewData);
                delegate.onFinish();
            }
        } else {
            delegate.onStart();
        }
    }

    // 自己未参会，切换参会日历时，需要把新的primary参会人 加入到编辑页的参会人里
    private void addChoosenAttendee(List<CalendarEventAttendee> attendees) {
        // Acts only when no current attendee is valid, meaning the list is empty or every entry is
        // REMOVED. The chosen calendar's attendee is preferred. The editor's own attendee is used
        // only when no chosen one exists. Either one is skipped if the user already removed it.
        List<CalendarEventAttendee> oldAttendees = attendeeViewData.getAttendees();
        CalendarEventAttendee primaryAttendee = attendeeViewData.getChoosenCalendarAttendee();

        int count = countValidAttendees(oldAttendees);
        if (0 != count) return;
        if (primaryAttendee != null && !isAttendeeRemoved(oldAttendees, primaryAttendee)) {
            addAttendee(attendees, primaryAttendee);
        } else if (primaryAttendee == null && editorAttendee != null && !isAttendeeRemoved(oldAttendees, editorAttendee)) {
            addAttendee(attendees, editorAttendee);
        }
    }

    // 自己未参会时，需要把自己添加到编辑页的参会人里
    private void addAttendeeIfNeeded(List<CalendarEventAttendee> attendees, CalendarEventAttendee calendarEventAttendee, boolean isDefaultCalendar) {
        // Adds the given attendee only when it is non-null, no current attendee is valid, it was
        // not removed earlier, and isSameAttendeeCalendar accepts it.
        List<CalendarEventAttendee> oldAttendees = attendeeViewData.getAttendees();

        int count = countValidAttendees(oldAttendees);
        if (calendarEventAttendee != null && 0 == count && !isAttendeeRemoved(oldAttendees, calendarEventAttendee)) {
            if (isSameAttendeeCalendar(calendarEventAttendee, isDefaultCalendar)) {
                addAttendee(attendees, calendarEventAttendee);
            }
        }
    }

    /**
     * Counts entries whose status is not REMOVED. An empty list gives 0, which is the condition
     * the two add helpers wait for.
     */
    private int countValidAttendees(List<CalendarEventAttendee> attendees) {
        int validCount = 0;
        for (CalendarEventAttendee attendee: attendees) {
            if (attendee.getStatus() != CalendarEventAttendee.Status.REMOVED) {
                validCount++;
            }
        }

        return validCount;
    }

    /**
     * Looks up the stored entry equal to the given one, by the attendee class's equals, and
     * reports whether that stored copy is REMOVED. An attendee not in the list gives false.
     */
    private boolean isAttendeeRemoved(List<CalendarEventAttendee> attendees, CalendarEventAttendee attendee) {
        if (attendees.contains(attendee)) {
            int index = attendees.indexOf(attendee);
            CalendarEventAttendee copy = attendees.get(index);
            if (copy.getStatus() == CalendarEventAttendee.Status.REMOVED) {
                return true;
            }
        }

        return false;
    }

    /**
     * Duplicates by equals are skipped. The attendee that is added has its status overwritten to
     * NEEDS_ACTION, which changes the object passed in.
     */
    private void addAttendee(List<CalendarEventAttendee> attendees, CalendarEventAttendee attendee) {
        if (!attendees.contains(attendee)) {
            attendee.setStatus(CalendarEventAttendee.Status.NEEDS_ACTION);
            attendees.add(attendee);
        }
    }

    /**
     * With the flag false any attendee passes. With it true, the attendee calendar id must equal
     * editorAttendee's, so loadEditorAttendee must have succeeded by then.
     */
    private boolean isSameAttendeeCalendar(CalendarEventAttendee calendarEventAttendee, boolean isDefaultCalendar) {
        if (!isDefaultCalendar) {
            return true;
        }

        return calendarEventAttendee.getAttendeeCalendarId().equals(editorAttendee.getAttendeeCalendarId());
    }

    @Override
    public void applyChanges() {
        // Replies REMOVED for this occurrence only. See removeInvitation for how the reply time is
        // chosen.
        removeInvitation(CalendarEvent.Span.THIS_EVENT);
    }

    // 将当前用户的邀请状态置为已移除
    private void removeInvitation(CalendarEvent.Span span) {
        // Sets the current user's reply to REMOVED. On success the screen refreshes and all events
        // reload; on failure only onDelete is called. The performance monitor is closed on both
        // paths.
        CalendarPerfoMonitor.start(CalendarPerfoMonitor.EventType.PERF_CAL_DEL_INV, span);
        final String tag = Long.toString((new Date()).getTime());
        IGetDataCallback<Boolean> callback = new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean deleted) {
                Log.i(logTag, LogMessageUtil.formatResponse(tag, "removeCurrentInvitation"));
                delegate.onRefresh();
                postReloadEvents();
                CalendarPerfoMonitor.end(CalendarPerfoMonitor.EventType.PERF_CAL_DEL_INV);
            }

            @Override
            public void onError(ErrorResult result) {
                Log.e(logTag, LogMessageUtil.formatError(tag, "removeCurrentInvitation", result));
                delegate.onDelete();
                CalendarPerfoMonitor.end(CalendarPerfoMonitor.EventType.PERF_CAL_DEL_INV);
            }
        };
        // Picks the occurrence time sent with the reply. An exception event (non-zero original
        // time) keeps its own time unless the span is ALL_EVENTS, which sends 0. A non-exception
        // event sends the instance start for THIS_EVENT when an instance exists, and 0 otherwise.
        // NONE_SPAN leaves the original time unchanged.
        long originalTime = originalEvent.getOriginalTime();
        if (originalTime != 0) {
            if (span == CalendarEvent.Span.ALL_EVENTS)
                originalTime = 0;
        } else {
            if ( span == CalendarEvent.Span.THIS_EVENT && calendarInstance != null)
                originalTime = calendarInstance.getStartTime();
        }

        Log.i(logTag, LogMessageUtil.formatRequest(tag, "removeCurrentInvitation", "calendar_id", originalEvent.getCalendarId(), "key", originalEvent.getKey(),
                "original_time", originalTime + "", "reply_status", CalendarEventAttendee.Status.REMOVED + ""));

        UIGetDataCallback<Boolean> uiCallback = toUiCallback().wrap(callback);
        calendarEventService.replyInvitation(originalEvent.getCalendarId(), originalEvent.getKey(), originalTime,  CalendarEventAttendee.Status.REMOVED, uiCallback);
    }

    @Override
    public void setSpanAndNotification(CalendarEvent.Span span, CalendarEvent.NotificationType type) {
        // Saves invitation-level edits: color, free flag, visibility and reminders, plus attendees
        // and rooms when the event lets guests invite. The notification type is set after filling
        // so the save carries it.
        CalendarPerfoMonitor.start(CalendarPerfoMonitor.EventType.PERF_CAL_UPD_INV, span);
        fillEventForInvitation(newEvent);
        newEvent.setNotificationType(type);

        final String tag = Long.toString((new Date()).getTime());
        if (span == CalendarEvent.Span.THIS_EVENT) {
            // For THIS_EVENT, when guests may invite, the start, end and zones are reset to the
            // instance's own values before saving.
            if (isTimeChanged()) {
                newEvent.setStartTime(calendarInstance.getStartTime());
                newEvent.setStartTimeZone(calendarInstance.getStartTimezone());
                newEvent.setEndTime(calendarInstance.getEndTime());
                newEvent.setEndTimeZone(calendarInstance.getEndTimezone());
            }
        }
        IGetDataCallback<CalendarEvent> callback = new IGetDataCallback<CalendarEvent>() {
            @Override
            public void onSuccess(CalendarEvent newEvent) {
                String key = newEvent == null ? "null" : newEvent.getKey();
                Log.i(logTag, LogMessageUtil.formatResponse(tag, "saveEditInvitation", "key", key));

                delegate.onEventUpdated(newEvent);
                postAppendEvent(newEvent.getCalendarId());
                CalendarPerfoMonitor.end(CalendarPerfoMonitor.EventType.PERF_CAL_UPD_INV);
            }

            @Override
            public void onError(ErrorResult result) {
                Log.e(logTag, LogMessageUtil.formatError(tag, "saveEditInvitation", result));
                int index = result.getErrorCode();
                // The service error code is forwarded unchanged to onProgress.
                delegate.onProgress(index);
                CalendarPerfoMonitor.end(CalendarPerfoMonitor.EventType.PERF_CAL_UPD_INV);
            }
        };

        // The edit list compares originalEvent with newEvent after all changes above, so it
        // matches what is sent.
        Log.i(logTag, LogMessageUtil.formatRequest(tag, "saveEditInvitation", "edit_item", getChangeDescription(originalEvent, newEvent), "span", span + ""));
        UIGetDataCallback<CalendarEvent> uiCallback = toUiCallback().wrap(callback);
        calendarEventService.saveEvent(newEvent, originalEvent, calendarInstance, span, uiCallback);
    }

    @Override
    public boolean isCreating() {
        // Returns the flag set by markEdited, which onAttendeesLoaded sets after an accepted
        // batch.
        return modified;
    }

    // 标题是否有更改
    @Override
    public boolean isEditing() {
        // When isAllDay() is true, compares the current title with the original's, and an empty
        // original title counts as changed only if the new one is non-empty. Otherwise any
        // non-empty title counts.
        String newSummary = delegate.getTitle();
        if (isAllDay()) {
            if (TextUtils.isEmpty(originalEvent.getSummary())) {
                return !TextUtils.isEmpty(newSummary);
            }

            return !originalEvent.getSummary().equals(newSummary);
        } else {
            return !TextUtils.isEmpty(newSummary);
        }
    }

    @Override
    public void markEdited() {
        this.modified = true;
    }

    @Override
    public boolean isCalendarSelected() {
        // True when the working event has a non-zero original time.
        return newEvent.getOriginalTime() != 0;
    }

    @Override
    public boolean isRepeatChanged() {
        // True only when exactly one exception was counted and the time-0 lookup did not succeed.
        // Both values come from requests started in the constructor, so they may still hold their
        // starting values.
        return exceptionalEventNumber == 1 && !hasRepeatEvent;
    }

    @Override
    public void clearMeetingRoom() {
        // Forces a finite repeat end: it creates end data if needed, turns never-end off, sets the
        // limit date and moves the end date onto it.
        if (repeatEndViewData == null) {
            repeatEndViewData = new EventRepeatEndViewData();
        }
        repeatEndViewData.setNeverEnd(false);
        repeatEndViewData.setMeetingRoomLimitDate(createRepeatEndLimitDate());
        repeatEndViewData.refreshDateByLimitDate();
    }

    // 重复结束的限制时间：当天起约两年后
    private CalendarDate createRepeatEndLimitDate() {
        CalendarDate tempCalendarDate = new CalendarDate();
        // Dividing and then multiplying by 86400 drops the time of day from the seconds value, and
        // 62985600 seconds is 729 days. For example, now = 100,000 s gives 86,400 + 62,985,600 =
        // 63,072,000 s.
        tempCalendarDate.setTimeInSeconds(tempCalendarDate.getTimeInSeconds() / 86400 * 86400 + 62985600L);

        return tempCalendarDate;
    }

    @Override
    public boolean isReminderChanged() {
        // True when room data exists and at least one room is chosen. setTimeData's gate requires
        // this to be false.
        return meetingRoomViewData != null && CollectionUtils.isNotEmpty(meetingRoomViewData.getChosenMeetingRooms());
    }

    @Override
    public boolean isLocationChanged() {
        // True whenever repeat-end data exists, whatever its contents.
        return repeatEndViewData != null;
    }

    @Override
    public void syncCalendar() {
        // Same reply as applyChanges but for ALL_EVENTS, which sends time 0 for an exception
        // event.
        removeInvitation(CalendarEvent.Span.ALL_EVENTS);
    }

    @Override
    public void clearDescription() {
        // NONE_SPAN leaves the event's own original time unchanged in removeInvitation.
        removeInvitation(CalendarEvent.Span.NONE_SPAN);
    }

    @Override
    public void updateRepeat() {
        // 从设置获取默认的提醒时间和日程时长
        CalendarSetting setting = CalendarSettingsManager.getInstance().getCalendarSetting();
        // A setting value not in the list (indexOf −1), or one beyond the label count, leaves the
        // current index. For example, a default of 30 minutes maps to index 4, which replaces 3.
        // The duration is copied as it stands and is later multiplied by 60 in initTimeViewData.
        if (setting != null) {
            int index = reminderMinuteValues.indexOf(setting.getDefaultNoneAllDayReminder());
            if (index != -1 && index < reminderTimes.size()) {
                defaultReminderIndex = index;
            }
            index = allDayReminderMinuteValues.indexOf(setting.getDefaultAllDayReminder());
            if (index != -1 && index < reminderTimesAllDay.size()) {
                defaultAllDayReminderIndex = index;
            }
            defaultEventDuration = setting.getDefaultEventDuration();
        }
    }

    @Override
    public boolean isNotificationChanged() {
        // True only for events of type MEETING.
        return newEvent.getType() == CalendarEvent.Type.MEETING;
    }

    @Override
    public boolean isTimeChanged() {
        // Returns the event's guests-can-invite flag, or false with no event.
        // fillEventForInvitation, setSpanAndNotification and the two gates use it to decide
        // whether attendees may be changed.
        return newEvent != null && newEvent.isGuestsCanInvite();
    }

    /**
     * Fills only the fields an invitee's edit touches. It is called on newEvent before saving and
     * on originalEventCopy before comparing, so both pass through the same rules.
     */
    private void fillEventForInvitation(CalendarEvent calendarEvent) {
        if (isTimeChanged()) {
            // 判断修改的时候，如果取消选中编辑资源，需要将会议室变成删除状态
            List<CalendarEventAttendee> oldCurAttendees = new ArrayList<>(calendarEvent.getAttendees());
            // Sets the list returned by attendeeViewData.getAttendees() without copying it here.
            // The rooms appended below therefore go into the list read back from the event, and
            // old rooms are re-added as REMOVED only when there is no room data.
            calendarEvent.setAttendees(attendeeViewData.getAttendees());
            if (meetingRoomViewData != null) {
                List<CalendarEventAttendee> curAttendees = calendarEvent.getAttendees();
                List<CalendarEventAttendee> mettingRoomAttendees = meetingRoomViewData.getSubmitMeetingRoom();
                curAttendees.addAll(mettingRoomAttendees);
                calendarEvent.setAttendees(curAttendees);
            } else if (CollectionUtils.isNotEmpty(oldCurAttendees)) {
                List<CalendarEventAttendee> newAttendees = calendarEvent.getAttendees();
                for (CalendarEventAttendee attendee: oldCurAttendees) {
                    if (attendee.isResource()) {
                        attendee.setStatus(CalendarEventAttendee.Status.REMOVED);
                        newAttendees.add(attendee);
                    }
                }

                calendarEvent.setAttendees(newAttendees);
            }
        }

        // These fields are always copied, whatever the guests-can-invite flag says.
        calendarEvent.setColor(calendarViewData.getEventColor());
        calendarEvent.setIsFree(calendarViewData.isIsFree());
        calendarEvent.setVisibility(calendarViewData.getVisibility());
        if (reminderViewData != null) {
            calendarEvent.setReminders(reminderViewData.getSubmitReminders(originalEvent.getId(), originalEvent.getReminders()));
        } else {
            calendarEvent.setReminders(null);
        }
    }

    @Override
    public void setAttendeeData(EventAttendeeViewData attendeeViewData) {
        this.attendeeViewData = attendeeViewData;
    }

    @Override
    public EventTimeViewData getTimeData() {
        return timeViewData;
    }

    @Override
    public EventMeetingRoomViewData getMeetingRoomData() {
        // Created lazily over the current times, so timeViewData must exist. A rule already set in
        // the repeat section is carried over at creation, and later rule edits reach it through
        // updateMeetingRoomRRule.
        if (meetingRoomViewData == null) {
            // 时间界面设置了时间，会影响到会议室界面的设置时间，setTime的时候需要对应同步一下
            meetingRoomViewData = new EventMeetingRoomViewData(timeViewData.getStartTime(), timeViewData.getEndTime());
            if (repeatViewData != null && repeatViewData.hasSetRepeatRule()) {
                String rRule = repeatViewData.getRepeatRule();
                if (repeatEndViewData != null) {
                    rRule += repeatEndViewData.getRepeatEndRule();
                }
                meetingRoomViewData.setRRule(rRule);
            }
        }
        return meetingRoomViewData;
    }

    @Override
    public EventRepeatViewData getRepeatData() {
        if (repeatViewData == null) {
            // Created lazily at the current start time, which reads timeViewData.
            repeatViewData = new EventRepeatViewData(getStartTime());
        }
        return repeatViewData;
    }

    @Override
    public EventDescriptionViewData getDescriptionViewData() {
        if (descriptionViewData == null) {
            // An empty description still takes the event's source when an event is loaded.
            descriptionViewData = new EventDescriptionViewData("");
            if (newEvent != null) {
                descriptionViewData.setEventSource(newEvent.getSource());
            }
        }
        return descriptionViewData;
    }

    @Override
    public EventReminderViewData getReminderViewData() {
        if (reminderViewData == null) {
            // A lazily created reminder section starts with no reminder selected, while
            // setupDefaultReminder keeps the defaults.
            reminderViewData = createReminderViewData(timeViewData.getIsAllDay());
            reminderViewData.setNoneReminder();
        }
        return reminderViewData;
    }

    private EventReminderViewData createReminderViewData(boolean isAllDay) {
        // Both the all-day and timed defaults are set whatever the flag is, so toggling all-day
        // later can switch between them. The index and text are then computed from those defaults.
        EventReminderViewData reminderData = new EventReminderViewData(isAllDay);
        reminderData.setAllDayDefaultReminder(allDayReminderMinuteValues.get(defaultAllDayReminderIndex));
        reminderData.setDefaultReminder(reminderMinuteValues.get(defaultReminderIndex));
        reminderData.updateChooseIndex();
        reminderData.updateReminderText();
        return reminderData;
    }

    @Override
    public boolean isAllDay() {
        // True only when both an event and an instance were supplied in the arguments. Used
        // throughout to choose between branches that work on originalEvent and those that build a
        // new event.
        return originalEvent != null && calendarInstance != null;
    }

    @Override
    public boolean isRepeatEnabled() {
        // True when there is no repeat-end data or when that data never ends.
        if (repeatEndViewData != null) {
            return repeatEndViewData.isNeverEnd();
        }
        return true;
    }

    @Override
    public void clearRepeat() {
        // Sets up a new event in order: times first, because the loadAllCalendars callback reads
        // timeViewData, then the editor attendee and calendar requests, and last the default
        // reminders.
        initTimeViewData();
        loadEditorAttendee();
        loadAllCalendars();

        setupDefaultReminder();
    }

    private void setupDefaultReminder() {
        // Replaces any reminder section with one holding the default choices and notifies the
        // delegate.
        reminderViewData = createReminderViewData(timeViewData.getIsAllDay());
        delegate.onReminderChanged(reminderViewData);
    }

    @Override
    public void clearReminder() {
        // Fills every section from newEvent and calendarInstance and notifies the delegate through
        // the onXChanged callbacks. Both objects must be non-null. The delegate receives the title
        // through onError.
        summary = newEvent.getSummary();
        delegate.onError(summary);

        // setupTime
        if (calendarInstance.isAllDay()) {
            TimeZone timeZone = TimeZone.getDefault();
            // For all-day instances the raw offset is removed and one second is taken off the end.
            // With an offset of +8 h (28,800,000 ms), an instance 0–86,400 becomes −28,800 to
            // 57,599, the last second of the same local day. getRawOffset excludes daylight
            // saving.
            long startTime = (calendarInstance.getStartTime() * 1000 - timeZone.getRawOffset()) / 1000;
            long endTime = (calendarInstance.getEndTime() * 1000 - timeZone.getRawOffset()) / 1000 - 1;
            timeViewData = new EventTimeViewData(startTime, endTime);
        } else {
            timeViewData = new EventTimeViewData(calendarInstance.getStartTime(), calendarInstance.getEndTime());
        }
        // Both zones are set to the device default, whatever zones the instance carried.
        timeViewData.setStartTimeZone(TimeZone.getDefault().getID());
        timeViewData.setEndTimeZone(TimeZone.getDefault().getID());
        timeViewData.setIsAllDay(calendarInstance.isAllDay());
        delegate.onTimeChanged(timeViewData);

        // setupAttendee
        if (newEvent.getAttendees() != null && newEvent.getAttendees().size() > 0) {
            List<CalendarEventAttendee> calendarEventAttendees = newEvent.getAttendees();
            List<CalendarEventAttendee> attendees = new ArrayList<>();
            List<CalendarEventAttendee> meetingRooms = new ArrayList<>();
            for (CalendarEventAttendee attendee : calendarEventAttendees) {
                // Rooms are split from people, and a person is flagged as a group when it has
                // group members.
                if (attendee.isResource()) {
                    meetingRooms.add(attendee);
                } else {
                    attendee.setIsGroup(CollectionUtils.isNotEmpty(attendee.getGroupMembers()));
                    attendees.add(attendee);
                }
            }
            if (attendees.size() > 0) {
                // The attendee list is replaced only when people were found, so an event that has
                // only rooms keeps the current list.
                attendeeViewData.setAttendees(attendees);
            }
            // setupRoomAttendee
            if (meetingRooms.size() > 0) {
                // The room section is rebuilt over the times just set and takes the event's rule
                // when there is one.
                meetingRoomViewData = new EventMeetingRoomViewData(
                        timeViewData.getStartTime(), timeViewData.getEndTime());
                meetingRoomViewData.setChosenMeetingRooms(meetingRooms);
                if (!TextUtils.isEmpty(newEvent.getRRule())) {
                    meetingRoomViewData.setRRule(newEvent.getRRule());
                }

                if (CollectionUtils.isNotEmpty(meetingRoomViewData.getChosenMeetingRooms())) {
                    delegate.onMeetingRoomChanged(meetingRoomViewData);
                }
            }
        }
        // setupEditAttendee
        loadEditorAttendee();

        // setupCalendar
        calendarViewData.setChooseCalendarId(newEvent.getCalendarId());
        // The calendar section is filled from the event before loadEventCalendar fetches that
        // calendar's details.
        calendarViewData.setEventColor(newEvent.getColor());
        calendarViewData.setVisibility(newEvent.getVisibility());
        calendarViewData.setIsFree(newEvent.isFree());
        // The calendar request and the editor-attendee request above both reply later and notify
        // the delegate independently.
        loadEventCalendar(newEvent.getCalendarId());
        // setupLocation
        if (newEvent.getLocation() != null && !TextUtils.isEmpty(newEvent.getLocation().getLocation())) {
            // A location is shown only when its name is non-empty. An address alone is not enough
            // here.
            locationViewData = new EventLocationViewData(newEvent.getLocation());
            delegate.onLocationChanged(locationViewData);
        }

        // setupReminder
        if (CollectionUtils.isNotEmpty(newEvent.getReminders())) {
            // Reminders are built with the event's own all-day flag and then set to the event's
            // list.
            reminderViewData = createReminderViewData(newEvent.isAllDay());
            reminderViewData.setChooseReminderList(newEvent.getReminders());
            delegate.onReminderChanged(reminderViewData);
        }

        // setupRepeat
        if (!TextUtils.isEmpty(newEvent.getRRule())) {
            // Both the repeat and the end data parse the same full rule string.
            repeatViewData = new EventRepeatViewData(timeViewData.getStartTime());
            repeatViewData.setRRule(newEvent.getRRule());
            repeatEndViewData = new EventRepeatEndViewData();
            repeatEndViewData.setRRule(newEvent.getRRule());
            delegate.onRepeatChanged(repeatViewData, repeatEndViewData);
        }

        // setupDescription
        if (!TextUtils.isEmpty(newEvent.getDescription()) || !TextUtils.isEmpty(newEvent.getDocsDescription())) {
            // Built when either description is non-empty. The source is set after the delegate has
            // been notified.
            descriptionViewData = new EventDescriptionViewData(newEvent.getDescription());
            descriptionViewData.setDocsDescription(newEvent.getDocsDescription());
            delegate.onDescriptionChanged(descriptionViewData);
            descriptionViewData.setEventSource(newEvent.getSource());
        }
    }

    @Override
    public EventRepeatEndViewData getRepeatEndViewData() {
        if (repeatEndViewData == null) {
            // A lazily created end defaults to never-ending.
            repeatEndViewData = new EventRepeatEndViewData();
            repeatEndViewData.setNeverEnd(true);
        }
        return repeatEndViewData;
    }

    @Override
    public void confirmSpan(CalendarEvent.Span span) {
        // Deletes through the local provider, synchronously. A true result refreshes the screen
        // and reloads all events; false calls onDelete.
        if (LocalCalendarProvider.getInstance().deleteEvent(newEvent, calendarInstance, span)) {
            delegate.onRefresh();
            postReloadEvents();
        } else {
            delegate.onDelete();
        }

        // A random id is tracked for every local delete attempt, whatever the result.
        String uuid = UUID.randomUUID().toString();
        CalendarHitPoint.trackDeleteLocalEvent(uuid);
    }

    @Override
    public void updateSpanAndNotification(CalendarEvent.Span span, CalendarEvent.NotificationType type) {
        // Deletes through the service. The notification type is set on originalEvent itself, which
        // is also the event sent.
        CalendarPerfoMonitor.start(CalendarPerfoMonitor.EventType.PERF_CAL_DELETE, span);
        originalEvent.setNotificationType(type);

        final String tag = Long.toString((new Date()).getTime());
        Log.i(logTag, LogMessageUtil.formatRequest(tag, "deleteEvent", "key", originalEvent.getKey(), "span", span + ""));
        IGetDataCallback<JSONObject> callback = new IGetDataCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.i(logTag, LogMessageUtil.formatResponse(tag, "deleteEvent"));
                delegate.onRefresh();

                // The tracking choice reads the instance's type, so calendarInstance must be
                // non-null here.
                if(calendarInstance.getEventType() == CalendarEvent.Type.DEFAULT_TYPE) {
                    CalendarHitPoint.trackDeleteEvent();
                } else {
                    CalendarHitPoint.trackDeleteMeeting();
                }
                postReloadEvents();
                CalendarPerfoMonitor.end(CalendarPerfoMonitor.EventType.PERF_CAL_DELETE);
            }

            @Override
            public void onError(ErrorResult result) {
                Log.e(logTag, LogMessageUtil.formatError(tag, "deleteEvent", result));
                delegate.onDelete();
                CalendarPerfoMonitor.end(CalendarPerfoMonitor.EventType.PERF_CAL_DELETE);
            }
        };
        UIGetDataCallback<JSONObject> uiCallback = toUiCallback().wrap(callback);
        calendarEventService.deleteEvent(originalEvent, calendarInstance, span, uiCallback);
    }

    @Override
    public boolean isMeetingRoomSet() {
        // True when an original event exists and has a non-empty rule.
        return originalEvent != null && !TextUtils.isEmpty(originalEvent.getRRule());
    }

    @Override
    public void saveSpanAndNotification(CalendarEvent.Span span, CalendarEvent.NotificationType type) {
        // Full edit save: the title is refreshed from the delegate before the fill, because
        // fillEventFromViewData reads the summary field.
        CalendarPerfoMonitor.start(CalendarPerfoMonitor.EventType.PERF_CAL_UPDATE, span);
        summary = delegate.getTitle();
        fillEventFromViewData(newEvent, span);
        newEvent.setNotificationType(type);
        final String tag = Long.toString((new Date()).getTime());
        IGetDataCallback<CalendarEvent> callback = new IGetDataCallback<CalendarEvent>() {
            @Override
            public void onSuccess(CalendarEvent newEvent) {
                // The parameter shadows the field, so the key and calendar id come from the
                // returned event.
                String eventKey = newEvent.getKey() == null ? "null" : newEvent.getKey();
                Log.i(logTag, LogMessageUtil.formatResponse(tag, "saveEdit", "key", eventKey));

                delegate.onEventUpdated(newEvent);
                postAppendEvent(newEvent.getCalendarId());
                CalendarPerfoMonitor.end(CalendarPerfoMonitor.EventType.PERF_CAL_UPDATE);
            }

            @Override
            public void onError(ErrorResult result) {
                Log.e(logTag, LogMessageUtil.formatError(tag, "saveEdit", result));
                int index = result.getErrorCode();
                delegate.onProgress(index);
                CalendarPerfoMonitor.end(CalendarPerfoMonitor.EventType.PERF_CAL_UPDATE);
            }
        };

        Log.i(logTag, LogMessageUtil.formatRequest(tag, "saveEdit", "edit_item", getChangeDescription(originalEvent, newEvent), "span", span + ""));
        UIGetDataCallback<CalendarEvent> uiCallback = toUiCallback().wrap(callback);
        calendarEventService.saveEvent(newEvent, originalEvent, calendarInstance, span, uiCallback);
    }

    @Override
    public boolean isLocationSet() {
        // True when an original event exists and is marked editable. cancelSpan and
        // prepareOriginalEvent use it to decide between a full fill and an invitation-level fill.
        return originalEvent != null && originalEvent.getIsEditable();
    }

    @Override
    public void setFlags(boolean hasAttendees, boolean hasMeetingRoom) {
        // Fills a view through the onXUpdated callbacks. Attendees and rooms are loaded only when
        // either flag is true, people are also marked uneditable, and rooms are made
        // non-deletable. Location, repeat and description are built as locals for the delegate and
        // are not stored in fields.
        summary = newEvent.getSummary();
        delegate.onMessage(summary);

        // setupTime
        timeViewData = new EventTimeViewData(calendarInstance.getStartTime(), calendarInstance.getEndTime());
        // Unlike clearReminder, the instance times are used without the all-day offset shift.
        timeViewData.setStartTimeZone(TimeZone.getDefault().getID());
        timeViewData.setEndTimeZone(TimeZone.getDefault().getID());
        timeViewData.setIsAllDay(calendarInstance.isAllDay());
        delegate.onTimeUpdated(timeViewData);

        if (hasAttendees || hasMeetingRoom) {
            // setupAttendee
            if (CollectionUtils.isNotEmpty(newEvent.getAttendees())) {
                List<CalendarEventAttendee> calendarEventAttendees = newEvent.getAttendees();
                List<CalendarEventAttendee> attendees = new ArrayList<>();
                List<CalendarEventAttendee> meetingRooms = new ArrayList<>();
                for (CalendarEventAttendee attendee : calendarEventAttendees) {
                    if (!attendee.isResource()) {
                        attendee.setIsGroup(CollectionUtils.isNotEmpty(attendee.getGroupMembers()));
                        attendees.add(attendee);
                    } else {
                        // Rooms are made non-deletable before being handed to the room section.
                        attendee.setDeletable(false);
                        meetingRooms.add(attendee);
                    }
                }
                if (attendees.size() > 0) {
                    attendeeViewData.setAttendees(attendees);
                    // The same list is registered as both the attendees and the uneditable
                    // attendees.
                    attendeeViewData.setUnEditableAttendees(attendees);
                }
                // setupRoomAttendee
                if (meetingRooms.size() > 0) {
                    meetingRoomViewData = new EventMeetingRoomViewData(
                            timeViewData.getStartTime(), timeViewData.getEndTime());
                    meetingRoomViewData.setChosenMeetingRooms(meetingRooms);
                    if (!TextUtils.isEmpty(newEvent.getRRule())) {
                        meetingRoomViewData.setRRule(newEvent.getRRule());
                    }

                    if (CollectionUtils.isNotEmpty(meetingRoomViewData.getChosenMeetingRooms())) {
                        delegate.onMeetingRoomUpdated(meetingRoomViewData);
                    }
                }
            }
            // setupEditAttendee
            loadEditorAttendee();
        }

        // setupCalendar
        calendarViewData.setChooseCalendarId(newEvent.getCalendarId());
        calendarViewData.setEventColor(newEvent.getColor());
        calendarViewData.setIsFree(newEvent.isFree());
        calendarViewData.setVisibility(newEvent.getVisibility());
        loadEventCalendar(newEvent.getCalendarId());

        // setupReminder
        if (CollectionUtils.isNotEmpty(newEvent.getReminders())) {
            // Only a non-empty reminder list replaces the reminder section.
            reminderViewData = createReminderViewData(newEvent.isAllDay());
            reminderViewData.setChooseReminderList(newEvent.getReminders());
            delegate.onReminderChanged(reminderViewData);
        }
        // setupLocation
        if (newEvent.getLocation() != null) {
            // A location is reported when either its address or its name is non-empty.
            EventLocationViewData locationData = new EventLocationViewData(newEvent.getLocation());
            if (!TextUtils.isEmpty(locationData.getLocationAddress()) || !TextUtils.isEmpty(locationData.getLocationName()))
                delegate.onLocationUpdated(locationData);
        }

        // setupRepeat
        if (!TextUtils.isEmpty(newEvent.getRRule())) {
            // The repeat start comes straight from the instance rather than from timeViewData.
            EventRepeatViewData repeatData = new EventRepeatViewData(calendarInstance.getStartTime());
            repeatData.setRRule(newEvent.getRRule());
            EventRepeatEndViewData endData = new EventRepeatEndViewData();
            endData.setRRule(newEvent.getRRule());
            delegate.onRepeatUpdated(repeatData, endData);
        }

        // setupDescription
        if (!TextUtils.isEmpty(newEvent.getDescription()) || !TextUtils.isEmpty(newEvent.getDocsDescription())) {
            EventDescriptionViewData descData = new EventDescriptionViewData(newEvent.getDescription());
            descData.setDocsDescription(newEvent.getDocsDescription());
            delegate.onDescriptionUpdated(descData);
        }
    }

    private void loadEventCalendar(String calendarId) {
        // Requests one calendar by id. A non-empty result fills the edit-calendar list and
        // notifies; an error only calls delegate.onSuccess.
        List<String> calendarIds = new ArrayList<>();
        calendarIds.add(calendarId);

        final String tag = Long.toString((new Date()).getTime());
        Log.i(logTag, LogMessageUtil.formatRequest(tag, "getEventCalendarDataByCalendarId", "calendar_ids", calendarId));

        IGetDataCallback<List<Calendar>> callback = new IGetDataCallback<List<Calendar>>() {
            @Override
            public void onSuccess(List<Calendar> calendarList) {
                String calendarSize = calendarList == null ? "null" : calendarList.size() + "";
                Log.i(logTag, LogMessageUtil.formatResponse(tag, "getEventCalendarDataByCalendarId", "calendars_size", calendarSize));

                if (CollectionUtils.isNotEmpty(calendarList)) {
                    calendarViewData.setEditCalendarList(calendarList);
                    delegate.onCalendarChanged(calendarViewData);
                }
            }

            @Override
            public void onError(ErrorResult result) {
                Log.e(logTag, LogMessageUtil.formatError(tag, "getEventCalendarDataByCalendarId", result));
                delegate.onSuccess();
            }
        };
        UIGetDataCallback<List<Calendar>> uiCallback = toUiCallback().wrap(callback);
        calendarService.getCalendarsByIds(calendarIds, uiCallback);
    }

    public long getStartTime() {
        // Reads timeViewData, so it must be set before postAppendEvent or getRepeatData use this.
        return timeViewData.getStartTime();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void postReloadEvents() {
        // Reload is broadcast after deletes and removed invitations.
        EventBus.getDefault().trigger(new ReloadAllEvents());
    }

    private void postAppendEvent(String calendarId) {
        // The broadcast carries the current start time and the target calendar id.
        EventBus.getDefault().trigger(new AppendEvent(getStartTime()).withCalendarId(calendarId));
    }

    @Override
    public boolean isChanged() {

        // Rebuilds originalEventCopy from the current edits first, so the checks below compare the
        // edited state against originalEvent field by field.
        prepareOriginalEvent();

        if (StringUtil.notEquals(originalEventCopy.getSummary(), originalEvent.getSummary())) {
            return false;
        }

        if (timeChanged(originalEvent, originalEventCopy)) {
            return false;
        }

        if (StringUtil.notEquals(originalEventCopy.getCalendarId(), originalEvent.getCalendarId())) {
            return false;
        }

        if (originalEventCopy.isFree() != originalEvent.isFree()) {
            return false;
        }

        if (originalEventCopy.getVisibility().getNumber() != originalEvent.getVisibility().getNumber()) {
            return false;
        }

        if (locationChanged(originalEvent, originalEventCopy)) {
            return false;
        }

        if (StringUtil.notEquals(originalEventCopy.getDescription(), originalEvent.getDescription())) {
            return false;
        }

        if (StringUtil.notEquals(originalEventCopy.getRRule(), originalEvent.getRRule())) {
            return false;
        }

        // Reached only when none of the checks above returned. A difference in attendees, color or
        // reminders then gives true.
        if (attendeesChanged()) {
            return true;
        }

        if (originalEventCopy.getColor() != originalEvent.getColor()) {
            return true;
        }

        if (remindersChanged(originalEvent, originalEventCopy)) {
            return true;
        }

        return false;
    }

    private boolean remindersChanged(CalendarEvent original, CalendarEvent edited) {
        List<CalendarEventReminder> editedReminders = edited.getReminders();
        List<CalendarEventReminder> originalReminders = original.getReminders();
        // Lists of different length count as changed. Otherwise each reminder of original must match
        // some reminder of edited by method number and minutes. Duplicates are not counted, so [A,
        // A] against [A, B] counts as unchanged.
        if (editedReminders.size() != originalReminders.size()) {
            return true;
        }

        // Methods are compared by their number and minutes with ==. The inner break stops at the
        // first matching edited reminder.
        for (CalendarEventReminder originalReminder : originalReminders) {
            boolean isEqual = false;
            for (CalendarEventReminder editedReminder : editedReminders) {
                if (originalReminder.getMethod().getNumber() == editedReminder.getMethod().getNumber() && originalReminder.getMinutes() == editedReminder.getMinutes()) {
                    isEqual = true;
                }
                if (isEqual) break;
            }
            if (!isEqual) {
                return true;
            }
        }

        return false;
    }

    private boolean locationChanged(CalendarEvent original, CalendarEvent edited) {
        // A null original counts as changed only when the edited event has a location. A null
        // edited location against a present original counts as changed. Otherwise the coordinates
        // are compared as floats with != and the address and name with StringUtil.notEquals.
        CalendarLocation originalLocation = original.getLocation();
        CalendarLocation editedLocation = edited.getLocation();
        if (originalLocation == null) {
            return edited.getLocation() != null;
        } else {
            if (editedLocation == null) {
                return true;
            }
            if (originalLocation.getLatitude() != editedLocation.getLatitude() || originalLocation.getLongitude() != editedLocation.getLongitude()) {
                return true;
            }
            if (StringUtil.notEquals(originalLocation.getAddress(), editedLocation.getAddress())
                    || StringUtil.notEquals(originalLocation.getLocation(), editedLocation.getLocation()))
                return true;
        }

        return false;
    }

    private boolean attendeesChanged() {
        // Compares the original with the copy rebuilt by prepareOriginalEvent or
        // fillEventForInvitation.
        return attendeesDiffer(originalEvent, originalEventCopy);
    }

    private boolean attendeesDiffer(CalendarEvent original, CalendarEvent edited) {
        List<CalendarEventAttendee> originalAttendees = original.getAttendees();
        List<CalendarEventAttendee> editedAttendees = edited.getAttendees();
        // Lists of different length count as changed. With equal lengths, each original attendee
        // is checked against the edited list.
        if (originalAttendees.size() != editedAttendees.size()) {
            return true;
        }
        boolean attendeesDiff = false;
        for (CalendarEventAttendee originalAttendee : originalAttendees) {
            boolean exist = false;
            for (CalendarEventAttendee editedAttendee : editedAttendees) {
                // The first attendee of edited with the same calendar id is the one compared. An
                // attendee of original with no match counts as changed.
                if (editedAttendee.getAttendeeCalendarId().equals(originalAttendee.getAttendeeCalendarId())) {
                    // Statuses are compared by their numbers. Either a mismatch or a missing match
                    // makes the outer loop return true at once.
                    if (editedAttendee.getStatus().getNumber() != originalAttendee.getStatus().getNumber()) {
                        attendeesDiff =  true;
                    } else {
                        attendeesDiff =  false;
                    }
                    exist = true;
                }
                if (exist) break;
            }

            if (!exist|| attendeesDiff) {
                return true;
            }
        }
        // At this point every original attendee matched with the same status, so this is false.
        // Two empty lists also end here.
        return attendeesDiff;
    }

    private boolean timeChanged(CalendarEvent original, CalendarEvent edited) {
        // Start and end times, both zones, and the all-day flag count. Zones are compared as
        // strings with StringUtil.notEquals.
        if (edited.getStartTime() != original.getStartTime() || StringUtil.notEquals(edited.getStartTimeZone(), original.getStartTimeZone())
                || edited.getEndTime() != original.getEndTime() || StringUtil.notEquals(edited.getEndTimeZone(), original.getEndTimeZone())
                || edited.isAllDay() != original.isAllDay())
            return true;

        return false;
    }

    @Override
    public void resetAttendees() {
        // Copies the room limit date into the repeat end's day, month and year. repeatEndViewData
        // and its limit date must both be set, as clearMeetingRoom does.
        CalendarDate calendarDate = repeatEndViewData.getMeetingRoomLimitdate();
        repeatEndViewData.setDay(calendarDate.getMonthDay());
        repeatEndViewData.setMonth(calendarDate.getMonth());
        repeatEndViewData.setYear(calendarDate.getYear());
    }

    @Override
    public void deleteEvent() {
        // Only makes sure repeat-end data exists. Nothing is deleted here.
        if (repeatEndViewData == null) {
            repeatEndViewData = new EventRepeatEndViewData();
        }
    }

    @Override
    public void resetLocation() {
        // repeatEndViewData must already exist, for example through deleteEvent or
        // clearMeetingRoom.
        repeatEndViewData.setMeetingRoomLimitDate(createRepeatEndLimitDate());
    }

    @Override
    public void saveEvent() {
        // Copies a non-empty rule into the end data, which must exist in that case.
        if (!TextUtils.isEmpty(newEvent.getRRule())) {
            repeatEndViewData.setRRule(newEvent.getRRule());
        }
    }

    @Override
    public boolean isVisible() {
        // True when the event's deletable value is ALL.
        return newEvent != null && newEvent.getIsDeletable() == CalendarEvent.Deletable.ALL;
    }

    @Override
    public boolean isFree() {
        // True when the event's deletable value is SELF.
        return newEvent != null && newEvent.getIsDeletable() == CalendarEvent.Deletable.SELF;
    }

    @Override
    public boolean isAttendeeSet() {
        // Returns the event's guests-can-see-other-guests flag, or false with no event.
        return newEvent != null && newEvent.isGuestsCanSeeOtherGuests();
    }

    @Override
    public boolean isRecurring() {
        // True when the working event's source is ANDROID. setTimeData and isRepeatSet use it.
        return newEvent != null && newEvent.getSource() == CalendarEvent.Source.ANDROID;
    }

    @Override
    public void notifyChanged() {
        // Follows clearReminder with these differences: rooms are made non-deletable, people are
        // also set uneditable, onMeetingRoomUpdated is used, onNoAttendee fires when no people are
        // found, no calendar section is set up, and the description needs a non-empty plain
        // description.
        summary = newEvent.getSummary();
        delegate.onError(summary);

        // setupTime
        if (calendarInstance.isAllDay()) {
            TimeZone timeZone = TimeZone.getDefault();
            long startTime = (calendarInstance.getStartTime() * 1000 - timeZone.getRawOffset()) / 1000;
            long endTime = (calendarInstance.getEndTime() * 1000 - timeZone.getRawOffset()) / 1000 - 1;
            timeViewData = new EventTimeViewData(startTime, endTime);
        } else {
            timeViewData = new EventTimeViewData(calendarInstance.getStartTime(), calendarInstance.getEndTime());
        }
        timeViewData.setStartTimeZone(TimeZone.getDefault().getID());
        timeViewData.setEndTimeZone(TimeZone.getDefault().getID());
        timeViewData.setIsAllDay(calendarInstance.isAllDay());
        delegate.onTimeChanged(timeViewData);

        // setupAttendee
        if (CollectionUtils.isNotEmpty(newEvent.getAttendees())) {
            List<CalendarEventAttendee> calendarEventAttendees = newEvent.getAttendees();
            List<CalendarEventAttendee> attendees = new ArrayList<>();
            List<CalendarEventAttendee> meetingRooms = new ArrayList<>();
            for (CalendarEventAttendee attendee : calendarEventAttendees) {
                if (!attendee.isResource()) {
                    attendee.setIsGroup(CollectionUtils.isNotEmpty(attendee.getGroupMembers()));
                    attendees.add(attendee);
                } else {
                    // Rooms are locked against deletion, as in setFlags and refreshView.
                    attendee.setDeletable(false);
                    meetingRooms.add(attendee);
                }
            }
            if (attendees.size() > 0) {
                attendeeViewData.setAttendees(attendees);
                attendeeViewData.setUnEditableAttendees(attendees);
            } else {
                // Rooms without any people still report that there are no attendees.
                delegate.onNoAttendee();
            }
            // setupRoomAttendee
            if (meetingRooms.size() > 0) {
                meetingRoomViewData = new EventMeetingRoomViewData(
                        timeViewData.getStartTime(), timeViewData.getEndTime());
                meetingRoomViewData.setChosenMeetingRooms(meetingRooms);
                if (!TextUtils.isEmpty(newEvent.getRRule())) {
                    meetingRoomViewData.setRRule(newEvent.getRRule());
                }

                if (CollectionUtils.isNotEmpty(meetingRoomViewData.getChosenMeetingRooms())) {
                    delegate.onMeetingRoomUpdated(meetingRoomViewData);
                }
            }
        } else {
            // Reached when the event has no attendees at all.
            delegate.onNoAttendee();
        }
        // setupEditAttendee
        loadEditorAttendee();

        // setupLocation
        if (newEvent.getLocation() != null && !TextUtils.isEmpty(newEvent.getLocation().getLocation())) {
            locationViewData = new EventLocationViewData(newEvent.getLocation());
            delegate.onLocationChanged(locationViewData);
        }

        // setupReminder
        if (CollectionUtils.isNotEmpty(newEvent.getReminders())) {
            reminderViewData = createReminderViewData(newEvent.isAllDay());
            reminderViewData.setChooseReminderList(newEvent.getReminders());
            delegate.onReminderChanged(reminderViewData);
        }

        // setupRepeat
        if (!TextUtils.isEmpty(newEvent.getRRule())) {
            repeatViewData = new EventRepeatViewData(timeViewData.getStartTime());
            repeatViewData.setRRule(newEvent.getRRule());
            repeatEndViewData = new EventRepeatEndViewData();
            repeatEndViewData.setRRule(newEvent.getRRule());
            delegate.onRepeatChanged(repeatViewData, repeatEndViewData);
        }

        // setupDescription
        if (!TextUtils.isEmpty(newEvent.getDescription())) {
            // Only the plain description is checked here, and the docs description is not carried
            // into the section.
            descriptionViewData = new EventDescriptionViewData(newEvent.getDescription());
            descriptionViewData.setEventSource(newEvent.getSource());
            delegate.onDescriptionChanged(descriptionViewData);
        }
    }

    @Override
    public void refreshView() {

        // Always loads attendees and rooms, unlike setFlags with both flags false. It reports
        // onNoAttendee when there are no people or no attendees, and it skips calendar setup.
        summary = newEvent.getSummary();
        delegate.onMessage(summary);

        timeViewData = new EventTimeViewData(calendarInstance.getStartTime(), calendarInstance.getEndTime());
        timeViewData.setStartTimeZone(TimeZone.getDefault().getID());
        timeViewData.setEndTimeZone(TimeZone.getDefault().getID());
        timeViewData.setIsAllDay(calendarInstance.isAllDay());
        delegate.onTimeUpdated(timeViewData);

        // setupAttendee
        if (CollectionUtils.isNotEmpty(newEvent.getAttendees())) {
            List<CalendarEventAttendee> calendarEventAttendees = newEvent.getAttendees();
            List<CalendarEventAttendee> attendees = new ArrayList<>();
            List<CalendarEventAttendee> meetingRooms = new ArrayList<>();
            for (CalendarEventAttendee attendee : calendarEventAttendees) {
                if (!attendee.isResource()) {
                    attendee.setIsGroup(CollectionUtils.isNotEmpty(attendee.getGroupMembers()));
                    attendees.add(attendee);
                } else {
                    attendee.setDeletable(false);
                    meetingRooms.add(attendee);
                }
            }
            if (attendees.size() > 0) {
                attendeeViewData.setAttendees(attendees);
                attendeeViewData.setUnEditableAttendees(attendees);
            } else {
                // An attendee list made only of rooms reports no attendees, as in notifyChanged.
                delegate.onNoAttendee();
            }

            // setupRoomAttendee
            if (meetingRooms.size() > 0) {
                meetingRoomViewData = new EventMeetingRoomViewData(
                        timeViewData.getStartTime(), timeViewData.getEndTime());
                meetingRoomViewData.setChosenMeetingRooms(meetingRooms);
                if (!TextUtils.isEmpty(newEvent.getRRule())) {
                    meetingRoomViewData.setRRule(newEvent.getRRule());
                }
                if (CollectionUtils.isNotEmpty(meetingRoomViewData.getChosenMeetingRooms())) {
                    delegate.onMeetingRoomUpdated(meetingRoomViewData);
                }
            }
        } else {
            delegate.onNoAttendee();
        }
        // setupEditAttendee
        loadEditorAttendee();

        // setupReminder
        if (CollectionUtils.isNotEmpty(newEvent.getReminders())) {
            reminderViewData = createReminderViewData(newEvent.isAllDay());
            reminderViewData.setChooseReminderList(newEvent.getReminders());
            delegate.onReminderChanged(reminderViewData);
        }

        // setupLocation
        if (newEvent.getLocation() != null) {
            EventLocationViewData locationData = new EventLocationViewData(newEvent.getLocation());
            if (!TextUtils.isEmpty(locationData.getLocationAddress()) || !TextUtils.isEmpty(locationData.getLocationName()))
                delegate.onLocationUpdated(locationData);
        }

        // setupRepeat
        if (!TextUtils.isEmpty(newEvent.getRRule())) {
            EventRepeatViewData repeatData = new EventRepeatViewData(calendarInstance.getStartTime());
            repeatData.setRRule(newEvent.getRRule());
            EventRepeatEndViewData endData = new EventRepeatEndViewData();
            endData.setRRule(newEvent.getRRule());
            delegate.onRepeatUpdated(repeatData, endData);
        }

        // setupDescription
        if (!TextUtils.isEmpty(newEvent.getDescription()) || !TextUtils.isEmpty(newEvent.getDocsDescription())) {
            EventDescriptionViewData descData = new EventDescriptionViewData(newEvent.getDescription());
            descData.setDocsDescription(newEvent.getDocsDescription());
            delegate.onDescriptionUpdated(descData);
        }
    }

    @Override
    public void cancelSpan(CalendarEvent.Span span) {
        // Saves through the local provider. Title, times, location, rule and description are
        // copied in only when the original is editable, while reminders are always copied.
        // Tracking is sent before the update. On success the returned event takes newEvent's
        // color; a null result calls onIndexChanged(0).
        if (isLocationSet()) {
            summary = this.delegate.getTitle();
            newEvent.setSummary(summary);

            // 时间
            if (timeViewData != null) {
                newEvent.setIsAllDay(timeViewData.getIsAllDay());
                newEvent.setStartTimeZone(timeViewData.getStartTimeZone());
                newEvent.setEndTimeZone(timeViewData.getEndTimeZone());
                newEvent.setStartTime(timeViewData.getStartTime());
                newEvent.setEndTime(timeViewData.getEndTime());
            }

            // 地点
            if (locationViewData != null) {
                CalendarLocation location = new CalendarLocation();
                location.setLocation(locationViewData.getLocationName());
                location.setAddress(locationViewData.getLocationAddress());
                location.setLongitude((float)locationViewData.getLongitude());
                location.setLatitude((float)locationViewData.getLatitude());
                newEvent.setLocation(location);
            } else {
                CalendarLocation location = new CalendarLocation();
                newEvent.setLocation(location);
            }

            // 重复规则
            if (repeatViewData != null) {
                if (repeatViewData.hasSetRepeatRule()) {
                    String rRule = repeatViewData.getRepeatRule();
                    if (repeatEndViewData != null) {
                        rRule += repeatEndViewData.getRepeatEndRule();
                    }
                    newEvent.setRRule(rRule);
                }
            } else {
                newEvent.setRRule("");
            }

            // 描述
            if (descriptionViewData != null) {
                newEvent.setDescription(descriptionViewData.getDescription());
                newEvent.setDocsDescription(descriptionViewData.getDocsDescription());
            } else {
                newEvent.setDescription("");
                newEvent.setDocsDescription("");
            }
        }

        // Runs for both editable and non-editable originals, so reminder edits are kept either
        // way.
        if (this.reminderViewData != null) {
            newEvent.setReminders(this.reminderViewData.getSubmitReminders(originalEvent.getId(), originalEvent.getReminders()));
        } else {
            newEvent.setReminders(null);
        }

        // Compares newEvent with originalEvent before the provider call, so tracking fires even if
        // the update then fails.
        reportEventChanges();

        // The local provider returns the updated event, or null on failure.
        CalendarEvent event = LocalCalendarProvider.getInstance().updateEvent(newEvent, originalEvent, calendarInstance, span);

        if (event != null) {
            // The color is copied from newEvent onto the returned event before the delegate sees
            // it.
            event.setEventColor(newEvent.getEventColor());
            delegate.onEventUpdated(event);
            postAppendEvent(event.getCalendarId());
        } else {
            // A local failure is reported as index 0.
            delegate.onIndexChanged(0);
        }
    }

    private void reportEventChanges() {
        // Each changed field sends its own tracking hit with a fresh random id. If either event is
        // null, nothing is sent.
        if (originalEvent == null || newEvent == null) {
            return;
        }

        // 查看日程主页--日程标题
        if (StringUtil.notEquals(newEvent.getSummary(), originalEvent.getSummary())) {
            // A fresh UUID per hit keeps each hit separate, and the same pattern repeats for every
            // field below.
            String uuid = UUID.randomUUID().toString();
            CalendarHitPoint.trackEditSummary(uuid);
        }

        // 查看日程主页--日程时间
        if (timeChanged(originalEvent, newEvent)) {
            String uuid = UUID.randomUUID().toString();
            CalendarHitPoint.trackEditTime(uuid);
        }

        // 查看日程主页--提醒
        if (remindersChanged(originalEvent, newEvent)) {
            String uuid = UUID.randomUUID().toString();
            CalendarHitPoint.trackEditReminder(uuid);
        }

        // 查看日程主页--地点
        if (locationChanged(originalEvent, newEvent)) {
            String uuid = UUID.randomUUID().toString();
            CalendarHitPoint.trackEditLocation(uuid);
        }

        // 查看日程主页--重复
        if (StringUtil.notEquals(newEvent.getRRule(), originalEvent.getRRule())) {
            String uuid = UUID.randomUUID().toString();
            CalendarHitPoint.trackEditRepeat(uuid);
        }

        // 查看日程主页--描述
        if (StringUtil.notEquals(newEvent.getDescription(), originalEvent.getDescription())) {
            String uuid = UUID.randomUUID().toString();
            CalendarHitPoint.trackEditDescription(uuid);
        }
    }

    @Override
    public boolean isValid() {
        // Refills originalEventCopy with invitation-level fields only, then compares the calendar
        // id, color, visibility, free flag and reminders with originalEvent before ending on the
        // attendee comparison.
        fillEventForInvitation(originalEventCopy);

        if (StringUtil.notEquals(originalEventCopy.getCalendarId(), originalEvent.getCalendarId())) {
            return false;
        }

        if (originalEventCopy.getColor() != originalEvent.getColor()) {
            return false;
        }

        if (originalEventCopy.getVisibility().getNumber() != originalEvent.getVisibility().getNumber()) {
            return false;
        }

        if (originalEventCopy.isFree() != originalEvent.isFree()) {
            return false;
        }

        if (remindersChanged(originalEvent, originalEventCopy)) {
            return false;
        }

        // Reached only when none of the checks above returned. The attendee diff decides the
        // result.
        return attendeesChanged();
    }

    @Override
    public boolean isRepeatSet() {
        // The same gate as in setTimeData without the meeting-room check, but it also requires the
        // current time data to be all-day.
        return this.getTimeData().getIsAllDay() && this.isAllDay() && !this.isRecurring() && !this.isLocationSet() && this.isTimeChanged();
    }

    @Override
    public void fetchAttendeeIds(List<String> attendee, final AppendPresenter.IGetAttendeeIdsCallback<List<String>> c) {
        // Sends the given ids as calendar ids and hands the returned map's keys, the chatter ids,
        // to c. A null map reports "no chatter map". With a null c the results are only logged.
        final String tag = Long.toString((new Date()).getTime());
        Log.i(logTag, LogMessageUtil.formatRequest(tag, "getAttendeeLarkIds"));

        IGetDataCallback<Map<String, Chatter>> callback = new IGetDataCallback<Map<String, Chatter>>() {
            @Override
            public void onSuccess(Map<String, Chatter> chatterMap) {
                String mapSize = chatterMap == null ? "null" : chatterMap.size() + "";
                Log.i(logTag, LogMessageUtil.formatResponse(tag, "getAttendeeLarkIds", "chatters_size", mapSize));

                if (c != null) {
                    // A null map and a service error both reach c.onError, the latter with the
                    // service message.
                    if (chatterMap != null) {
                        List<String> chatterIds = new ArrayList<>(chatterMap.keySet());
                        c.onLoaded(chatterIds);
                    } else {
                        c.onError("no chatter map");
                    }
                }
            }

            @Override
            public void onError(ErrorResult result) {
                Log.e(logTag, LogMessageUtil.formatError(tag, "getAttendeeLarkIds", result));

                if (c != null) {
                    c.onError(result.getErrorMsg());
                }
            }
        };
        UIGetDataCallback<Map<String, Chatter>> uiCallback = toUiCallback().wrap(callback);
        // The ids are wrapped in a new ArrayList before being sent.
        calendarService.getChattersByCalendarIds(new ArrayList<>(attendee), uiCallback);
    }

    private void prepareOriginalEvent() {

        // An editable original gets the full fill with NONE_SPAN after the title is refreshed, so
        // times are copied directly. Other originals get only the invitation-level fill.
        if (this.isLocationSet()) {
            summary = this.delegate.getTitle();
            fillEventFromViewData(originalEventCopy, CalendarEvent.Span.NONE_SPAN);
        } else {
            fillEventForInvitation(originalEventCopy);
        }
    }

    public String getChangeDescription(CalendarEvent original, CalendarEvent newOne) {
        // Builds space-separated tags for every differing field. For example, a changed title and
        // rule give "summary rrule". With no change the result is an empty string.
        String result = "";
        result += StringUtil.notEquals(newOne.getSummary(), original.getSummary()) ? " " + "summary" : "";
        result += timeChanged(original, newOne) ? " " + "time" : "";
        // The attendee diff, which includes room entries, is tagged meeting_room.
        result += attendeesDiffer(original, newOne) ? " " + "meeting_room" : "";
        result += StringUtil.notEquals(newOne.getCalendarId(), original.getCalendarId())? " " + "calendar_id" : "";
        result += newOne.isFree() != original.isFree() ? " " + "free_busy" : "";
        result += newOne.getVisibility().getNumber() != original.getVisibility().getNumber() ? " " + "visibility" : "";
        result += locationChanged(original, newOne) ? " " + "location" : "";
        result += StringUtil.notEquals(newOne.getDescription(), original.getDescription()) ? " " + "description" : "";
        result += StringUtil.notEquals(newOne.getRRule(), original.getRRule()) ? " " + "rrule" : "";
        result += newOne.getColor() != original.getColor() ? " " + "event_color" : "";
        result += remindersChanged(original, newOne)? " " + "reminders" : "";
        // trim removes the leading space that each appended tag carries.
        return result.trim();
    }
}
