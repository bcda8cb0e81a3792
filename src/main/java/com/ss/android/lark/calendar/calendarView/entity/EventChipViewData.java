/*
 * Builds the display data for one calendar event instance. Colors are resolved from skin settings,
 * using the attendee's own status or, for limited-access roles, the calendar color treated as
 * accepted. A status-based attribute state is then picked, and title, meeting-room and location
 * text are built, with the busy-only display type hiding details. Day and minute bounds and a
 * total span in minutes are also derived. The copy constructor rebuilds everything from the same
 * instance, so the day, list and month subclasses start from identical data. compareChips gives
 * the sort order that places all-day and day-long chips first.
 */
package com.ss.android.lark.calendar.calendarView.entity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.CalendarManager;
import com.ss.android.lark.calendar.calendarView.entity.chipstate.BaseEventChipViewAttribute;
import com.ss.android.lark.calendar.calendarView.entity.chipstate.DeclineState;
import com.ss.android.lark.calendar.calendarView.entity.chipstate.MaybeState;
import com.ss.android.lark.calendar.calendarView.entity.chipstate.NeedActionState;
import com.ss.android.lark.calendar.calendarView.entity.chipstate.NormalState;
import com.ss.android.lark.calendar.calendarView.widget.EventChipView;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;
import com.ss.android.lark.calendar.service.entity.CalendarEventInstance;
import com.ss.android.lark.calendar.service.entity.SkinColor;
import com.ss.android.lark.calendar.settings.CalendarSettingsManager;
import com.ss.android.lark.calendar.utils.CalendarFeatureGating;
import com.ss.android.lark.calendar.utils.ResUtil;
import com.ss.android.lark.calendar.utils.StringUtil;

import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;

/**
 * event chip的view data
 */
public class EventChipViewData implements Comparable {
    /**
     * The source instance; every other derived field is computed from it in initFromInstance,
     * except lane, lineIndex and chipView, which callers set.
     */
    private CalendarEventInstance instance;
    String eventId;
    private String key;
    String calendarId;
    String title;
    // Meeting room names joined by commas.
    private String attendeeNames;
    private String locationText;

    private boolean allDay;
    /**
     * 24 × 60 minutes, used both to compute the span and to test for a full day.
     */
    private final int minutesPerDay = 1440;

    private int startDay;
    private int endDay;
    private int startMinute;
    private int endMinute;
    long startTime;
    long endTime;
    private long originalTime;

    private long spanMinutes;

    private int eventColor;
    private int titleColor;
    private int calColor;
    private BaseEventChipViewAttribute attribute;

    private int lane;

    private int lineIndex;
    @Nullable
    private EventChipView chipView;
    private String displayTitle;

    /**
     * Shares the other chip's instance reference and recomputes every derived field from it rather
     * than copying them; only lineIndex is carried over, so lane and chipView start at 0 and null.
     */
    public EventChipViewData(EventChipViewData other) {
        this.instance = other.instance;
        initFromInstance(this.instance);
        setLineIndex(other.lineIndex);
    }

    public EventChipViewData(CalendarEventInstance instance) {
        this.instance = instance;
        initFromInstance(instance);
    }

    private void initFromInstance(CalendarEventInstance instance) {
        this.eventColor = instance.getEventColor();
        this.titleColor = instance.getTitleColor();
        this.calColor = instance.getCalColor();

        // The resolved colors must be set before createAttributeState, because each state object
        // receives these three values.
        eventColor = resolveEventColor(instance);
        titleColor = resolveTitleColor(instance);
        calColor = resolveCalColor(instance);

        this.startDay = instance.getStartDay();
        this.endDay = instance.getEndDay();
        this.startMinute = instance.getStartMinute();
        this.endMinute = instance.getEndMinute();
        this.allDay = instance.isAllDay();
        this.startTime = instance.getStartTime();
        this.endTime = instance.getEndTime();
        this.eventId = instance.getEventId();
        this.key = instance.getKey();
        // calendarId has to be assigned before applyTitle, which looks up the calendar name and
        // type by it for busy-only events.
        this.calendarId = instance.getCalendarId();
        this.originalTime = instance.getOriginalTime();
        createAttributeState(instance.getSelfAttendeeStatus(), instance.getDisplayType());
        applyTitle(instance.getDisplayType(), instance.getSummary());
        // Runs before applyLocation because the location text starts with the joined room names.
        applyAttendees(instance.getDisplayType(), instance.getMeetingRooms());
        applyLocation(instance.getDisplayType(), instance.getCalendarLocation().getLocation());

        // Total span of the event in minutes
        spanMinutes = minutesPerDay - startMinute + (endDay - startDay - 1) * minutesPerDay + endMinute;
    }

    /**
     * 根据视图模型获取展示日程的标题颜色
     *
     * @param instance 日程实例
     * @return 日程标题颜色
     */
    private int resolveTitleColor(CalendarEventInstance instance) {
        SkinColor eventColorSkin = CalendarSettingsManager.getInstance().getSkinColor(instance.getmEventColor());
        SkinColor calColorSkin = CalendarSettingsManager.getInstance().getSkinColor(instance.getCalMappingColor());
        // Limited-access roles take the calendar's skin with the accepted status, so the chip does
        // not show a response style; otherwise the event's own color skin is used with the user's
        // status.
        if (instance.isLimitAccessRole()) {
            return calColorSkin.getTitleColor(CalendarEventAttendee.Status.ACCEPT);
        } else {
            return eventColorSkin.getTitleColor(instance.getSelfAttendeeStatus());
        }
    }

    /**
     * 根据视图模型获取展示日程的颜色
     *
     * @param instance 日程实例
     * @return 日程颜色
     */
    private int resolveEventColor(CalendarEventInstance instance) {
        SkinColor eventColorSkin = CalendarSettingsManager.getInstance().getSkinColor(instance.getmEventColor());
        SkinColor calColorSkin = CalendarSettingsManager.getInstance().getSkinColor(instance.getCalMappingColor());
        if (instance.isLimitAccessRole()) {
            return calColorSkin.getBackgroundColor(CalendarEventAttendee.Status.ACCEPT);
        } else {
            return eventColorSkin.getBackgroundColor(instance.getSelfAttendeeStatus());
        }
    }

    /**
     * 根据视图模型获取日历的颜色
     *
     * @param data 日程实例
     * @return 日历颜色
     */
    private int resolveCalColor(CalendarEventInstance data) {
        SkinColor calWrapper = CalendarSettingsManager.getInstance().getSkinColor(data.getCalMappingColor());
        // Always uses the calendar's skin, only switching the status to accepted for
        // limited-access roles.
        if (data.isLimitAccessRole()) {
            return calWrapper.getBackgroundColor(CalendarEventAttendee.Status.ACCEPT);
        } else {
            return calWrapper.getBackgroundColor(data.getSelfAttendeeStatus());
        }
    }

    public void setLineIndex(int lineIndex) {
        this.lineIndex = lineIndex;
    }

    public String getTitle() {
        return title;
    }

    public String getDisplayTitle() {return displayTitle;}

    public String getLocationText() {
        return locationText;
    }

    public BaseEventChipViewAttribute getAttribute() {
        return attribute;
    }

    public int getLane() {
        return lane;
    }

    public void setLane(int lane) {
        this.lane = lane;
    }

    public boolean spansAtLeastOneDay() {
        // Example: 00:00 on day 10 to 00:00 on day 11 gives 1440 - 0 + 0 + 0 = 1440, which counts
        // as a full day.
        return spanMinutes >= minutesPerDay;
    }

    public long getSpanMinutes() {
        return spanMinutes;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public int getStartDay() {
        return startDay;
    }

    public int getEndDay() {
        return endDay;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getOriginalTime() {
        return originalTime;
    }

    public String getKey() {
        return key;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public String getInstanceId() {
        return instance.getId();
    }

    public boolean isEditable() {
        return instance.isEditable();
    }

    public CalendarEventInstance getInstance() {
        return instance;
    }

    @Nullable
    public EventChipView getChipView() {
        return chipView;
    }

    public void setChipView(EventChipView chipView) {
        this.chipView = chipView;
    }

    /**
     * 是不是横跨了多天
     *
     * @return true 是，false否
     */
    public boolean spansMultipleDays() {
        // Compares day numbers only, so an event from 23:00 to 01:00 the next day counts as
        // multi-day.
        return startDay != endDay;
    }

    /**
     * source是不是google
     *
     * @return true 是google source，否者false
     */
    public boolean isGoogleSource() {
        return instance.getSource() == CalendarEvent.Source.GOOGLE;
    }

    /**
     * source是不是android
     *
     * @return true 是android source，否者false
     */
    public boolean isAndroidSource() {
        return instance.getSource() == CalendarEvent.Source.ANDROID;
    }

    /**
     * 事件是否已经结束。根据时间戳来判断。
     *
     * @return true 事件已结束；false 事件未到结束时间或已确认FG关闭
     */
    public boolean isEnded() {
        // With the feature gate off, no event is ever reported as ended, whatever its time.
        if (!CalendarFeatureGating.isPastMaskEnabled()) {
            return false;
        }
        if (instance.isAllDay()) {
            // All-day end times are in seconds; one second is taken off before converting in UTC,
            // so an end at exactly midnight falls on the last real day, and the event ends only
            // once today's Julian day is past it.
            CalendarDate endDate = new CalendarDate(new Date(instance.getEndTime() * 1000L - 1000L),
                new SimpleTimeZone(0, "UTC"));
            return endDate.getJulianDay() < new CalendarDate().getJulianDay();
        } else {
            // Timed events compare their end time, converted from seconds to milliseconds, against
            // the wall clock.
            return instance.getEndTime() * 1000L < System.currentTimeMillis();
        }
    }

    /**
     * 根据各种状态创建状态显示类
     *
     * @param status      日程的参与状态
     * @param displayType 全字段还是仅忙碌的字段
     */
    private void createAttributeState(CalendarEventAttendee.Status status,
                                      CalendarEvent.DisplayType displayType) {
        // A missing status or a busy-only display always gets the normal state, so those chips
        // never show declined, tentative or pending styling.
        if (status == null || displayType == CalendarEvent.DisplayType.LIMITED) {
            attribute = new NormalState(eventColor, calColor, titleColor);
        } else {
            switch (status) {
                case NEEDS_ACTION: //未响应
                    attribute = new NeedActionState(eventColor, calColor, titleColor);
                    break;
                case ACCEPT:    //接受
                    attribute = new NormalState(eventColor, calColor, titleColor);
                    break;
                case TENTATIVE: //待定
                    attribute = new MaybeState(eventColor, calColor, titleColor);
                    break;
                case DECLINE:   //拒绝
                    attribute = new DeclineState(eventColor, calColor, titleColor);
                    break;
                default:
                    attribute = new NormalState(eventColor, calColor, titleColor);
                    break;
            }
        }
    }

    private void applyTitle(CalendarEvent.DisplayType type, String summary) {
        // For busy-only events, title becomes the calendar name (if any) and ", " followed by
        // "Reserved" for resource calendars or "Busy" for others, while displayTitle is always the
        // plain "Busy" string.
        if (type == CalendarEvent.DisplayType.LIMITED) {
            StringBuilder busyTitle = new StringBuilder();
            String calendarName = CalendarManager.getInstance().getCalendarName(calendarId);
            if (!TextUtils.isEmpty(calendarName)) {
                busyTitle.append(calendarName);
                busyTitle.append(", ");
            }
            Calendar calendar = CalendarManager.getInstance().getCalendar(calendarId);
            if (calendar != null && (calendar.getType() == Calendar.Type.RESOURCES
                || calendar.getType() == Calendar.Type.GOOGLE_RESOURCE)) {
                busyTitle.append(ResUtil.getString(R.string.Calendar_View_Reserved));
            } else {
                busyTitle.append(ResUtil.getString(R.string.Calendar_Detail_Busy));
            }
            this.title = busyTitle.toString();
            this.displayTitle = ResUtil.getString(R.string.Calendar_Detail_Busy);
        } else if (!TextUtils.isEmpty(summary)) {
            this.title = summary;
            this.displayTitle = summary;
        } else {
            // An empty or null summary falls back to the localized no-title text for both title
            // and displayTitle.
            this.title = ResUtil.getString(R.string.Calendar_Common_NoTitle);
            this.displayTitle = title;
        }
    }

    private void applyAttendees(CalendarEvent.DisplayType type, List<String> attendees) {
        // In these cases attendeeNames stays null, and applyLocation then adds only the location.
        if (attendees == null || type == CalendarEvent.DisplayType.LIMITED) {
            return;
        }
        int countNames = attendees.size();
        StringBuilder nameBuilder = new StringBuilder();
        // Null or empty names are skipped, so the list ["A", "", "B"] gives "A, B" with no stray
        // separator.
        for (int i = 0; i < countNames; i++) {
            String name = attendees.get(i);
            if (!StringUtil.isNullOrEmpty(name)) {
                if (nameBuilder.length() > 0) {
                    nameBuilder.append(", ");
                }
                nameBuilder.append(name);
            }
        }
        this.attendeeNames = nameBuilder.toString();
    }

    private void applyLocation(CalendarEvent.DisplayType type, String location) {
        // Busy-only events leave locationText null rather than empty.
        if (type == CalendarEvent.DisplayType.LIMITED) {
            return;
        }
        // Example: names "Room1, Room2" with location "HQ" give "Room1, Room2, HQ"; either one
        // alone appears without a separator, and both empty give "".
        StringBuilder sb = new StringBuilder();
        if (!StringUtil.isNullOrEmpty(attendeeNames)) {
            sb.append(attendeeNames);
            if (!StringUtil.isNullOrEmpty(location)) {
                sb.append(", ");
            }
        }
        if (!StringUtil.isNullOrEmpty(location)) {
            sb.append(location);
        }
        this.locationText = sb.toString();
    }

    /**
     * Compare chips by type (all-day and day-long chips first), then start time, then end time
     * (later first), then if all those are equal, sort by eventId.
     */
    public int compareChips(@NonNull EventChipViewData chip) {
        if (this == chip) {
            return 0;
        }

        // Each chip gets group key 0 if it is all-day or spans at least 1440 minutes, and 1
        // otherwise, so the subtraction sorts full-day chips ahead of timed ones.
        int diff = (isAllDay() || spansAtLeastOneDay() ? 0 : 1)
            - (chip.isAllDay() || chip.spansAtLeastOneDay() ? 0 : 1);
        if (diff != 0) {
            return diff;
        }

        if (startTime != chip.startTime) {
            // Returns only the sign of the long difference, so no long value has to be narrowed to
            // the int result.
            return startTime - chip.startTime < 0 ? -1 : 1;
        }
        // The operands are swapped, so for equal start times the chip ending later sorts first.
        if (chip.endTime != endTime) {
            return chip.endTime - endTime < 0 ? -1 : 1;
        }
        if (!eventId.equals(chip.eventId)) {
            // The final tie-break is the eventId string order; chips with the same eventId and the
            // same times compare as equal.
            return eventId.compareTo(chip.eventId) < 0 ? -1 : 1;
        }
        return 0;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // Comparable is raw, so sorting a list that holds anything other than these chips throws
        // on this cast.
        return compareChips((EventChipViewData) o);
    }

    /**
     * 这里计算皮肤取的是instance的colorIndex，而不是eventColor。
     *
     * @return 自定义图层的颜色
     */
    public int getSkinEventColor() {
        // The skin is looked up from the instance's color index; if no skin is found, the already
        // resolved eventColor is returned.
        SkinColor eventColorSkin = CalendarSettingsManager.getInstance().getSkinColor(instance.getmEventColor());
        return eventColorSkin != null ? eventColorSkin.getBaseColor() : eventColor;
    }

    /**
     * True only when the event starts at exactly 00:00:00 and ends on the same day 86340 to 86399
     * seconds later; for example, 00:00:00 to 23:59:00 gives 86340 and true, while midnight to the
     * next midnight is 86400 on a different day and gives false.
     */
    public boolean isWholeDayEvent() {
        CalendarDate start = new CalendarDate();
        start.setTimeInSeconds(getStartTime());
        CalendarDate end = new CalendarDate();
        end.setTimeInSeconds(getEndTime());
        long duration = end.getTimeInSeconds() - start.getTimeInSeconds();

        return start.sameDay(end) && start.getHour() == 0
            && start.getMinute() == 0 && start.getSecond() == 0
            && duration >= 86340 && duration < 86400; // 24H in seconds
    }
}
