/*
 * Carries one occurrence of an event as a mutable, serializable bean that callers fill through
 * setters and read through getters. It holds the occurrence's times in two forms: startTime and
 * endTime with their time zones, and day and minute numbers. The setters keep no link between the
 * two forms. Colour also comes in several forms, plain int colours for the event and its calendar
 * and MappingColor values, and some are reached through getters named differently from their
 * fields. isLimitAccessRole is the one derived value, and it is read from displayType.
 */
package com.ss.android.lark.calendar.service.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One occurrence of an event on the calendar, with its place in days and minutes.
 */
public class CalendarEventInstance implements Serializable {

    private String id;

    private String eventId;

    private String calendarId;

    private String organizerId;

    /**
     * startTime and endTime each travel with their own zone string, startTimezone and endTimezone,
     * which may differ; nothing here converts between them.
     */
    private long startTime;

    private String startTimezone;

    private long endTime;

    private String endTimezone;

    /**
     * Stored as given next to startTime; nothing here derives one from the other or checks that
     * endDay is not before startDay.
     */
    private int startDay;

    private int endDay;

    /**
     * Like the day numbers, these are set independently of startTime and endTime, so changing a
     * time through its setter leaves the minutes as they were.
     */
    private int startMinute;

    private int endMinute;

    private String key;

    private long originalTime;

    /**
     * Read both by getColor and by getEventColor, which return the same value.
     */
    private int color;

    /**
     * Read by getTitleColor as well as by getCalForegroundColor.
     */
    private int calForegroundColor;

    /**
     * Read by getCalColor as well as by getCalBackgroundColor; the calendar's MappingColor is kept
     * in calColor instead.
     */
    private int calBackgroundColor;

    private CalendarEvent.Type eventType;

    /**
     * Written through setEventColor and read through getmEventColor; getEventColor does not touch
     * this field.
     */
    private MappingColor eventColor;

    /**
     * Written through setCalColor and read through getCalMappingColor; getCalColor returns the int
     * background colour, not this.
     */
    private MappingColor calColor;

    private String summary;

    private boolean allDay;

    private CalendarEvent.Status status;

    private CalendarEventAttendee.Status selfAttendeeStatus;

    private boolean free;

    private Calendar.AccessRole calAccessRole;

    private String eventServerId;

    private boolean editable;

    private CalendarLocation calendarLocation;

    private CalendarEvent.Visibility visibility;

    private boolean subscriber;

    /**
     * The setter keeps the caller's list, so later changes to that list show here.
     */
    private List<String> meetingRooms;

    private CalendarEvent.DisplayType displayType;

    private CalendarEvent.Source source;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public String getOrganizerId() {
        return organizerId;
    }

    public void setOrganizerId(String organizerId) {
        this.organizerId = organizerId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getStartTimezone() {
        return startTimezone;
    }

    public void setStartTimezone(String startTimezone) {
        this.startTimezone = startTimezone;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getEndTimezone() {
        return endTimezone;
    }

    public void setEndTimezone(String endTimezone) {
        this.endTimezone = endTimezone;
    }

    public int getStartDay() {
        return startDay;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public int getEndDay() {
        return endDay;
    }

    public void setEndDay(int endDay) {
        this.endDay = endDay;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getOriginalTime() {
        return originalTime;
    }

    public void setOriginalTime(long originalTime) {
        this.originalTime = originalTime;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getCalForegroundColor() {
        return calForegroundColor;
    }

    public void setCalForegroundColor(int calForegroundColor) {
        this.calForegroundColor = calForegroundColor;
    }

    public int getCalBackgroundColor() {
        return calBackgroundColor;
    }

    public void setCalBackgroundColor(int calBackgroundColor) {
        this.calBackgroundColor = calBackgroundColor;
    }

    public CalendarEvent.Type getEventType() {
        return eventType;
    }

    public void setEventType(CalendarEvent.Type eventType) {
        this.eventType = eventType;
    }

    /** The event's own colour (its skin index). */
    public MappingColor getmEventColor() {
        return eventColor;
    }

    /** The event's colour value as stored with it. */
    public int getEventColor() {
        // Shares its field with getColor, so setColor changes what this returns.
        return color;
    }

    /** The title colour of the event's calendar. */
    public int getTitleColor() {
        return calForegroundColor;
    }

    /**
     * Takes a MappingColor while getEventColor returns an int, so a value set here comes back only
     * from getmEventColor.
     */
    public void setEventColor(MappingColor eventColor) {
        this.eventColor = eventColor;
    }

    /** The colour of the event's calendar (its skin index). */
    public MappingColor getCalMappingColor() {
        return calColor;
    }

    /** The background colour of the event's calendar. */
    public int getCalColor() {
        return calBackgroundColor;
    }

    /** Only the busy time of the event can be seen (the calendar's colours are shown, not the event's). */
    public boolean isLimitAccessRole() {
        // A null displayType is never equal to LIMITED, so an occurrence whose display type was
        // never set reports false.
        return getDisplayType() == CalendarEvent.DisplayType.LIMITED;
    }

    /**
     * Pairs with getCalMappingColor, not with getCalColor, which reads calBackgroundColor.
     */
    public void setCalColor(MappingColor calColor) {
        this.calColor = calColor;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isAllDay() {
        return allDay;
    }

    /**
     * Boolean setters in this class take the form setIsX, such as setIsAllDay, while the getters
     * take the form isX.
     */
    public void setIsAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public CalendarEvent.Status getStatus() {
        return status;
    }

    public void setStatus(CalendarEvent.Status status) {
        this.status = status;
    }

    public CalendarEventAttendee.Status getSelfAttendeeStatus() {
        return selfAttendeeStatus;
    }

    public void setSelfAttendeeStatus(CalendarEventAttendee.Status selfAttendeeStatus) {
        this.selfAttendeeStatus = selfAttendeeStatus;
    }

    public boolean isFree() {
        return free;
    }

    public void setIsFree(boolean free) {
        this.free = free;
    }

    public Calendar.AccessRole getCalAccessRole() {
        return calAccessRole;
    }

    public void setCalAccessRole(Calendar.AccessRole calAccessRole) {
        this.calAccessRole = calAccessRole;
    }

    public String getEventServerId() {
        return eventServerId;
    }

    public void setEventServerId(String eventServerId) {
        this.eventServerId = eventServerId;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setIsEditable(boolean editable) {
        this.editable = editable;
    }

    public CalendarLocation getCalendarLocation() {
        return calendarLocation;
    }

    public void setCalendarLocation(CalendarLocation calendarLocation) {
        this.calendarLocation = calendarLocation;
    }

    public CalendarEvent.Visibility getVisibility() {
        return visibility;
    }

    public void setVisibility(CalendarEvent.Visibility visibility) {
        this.visibility = visibility;
    }

    public boolean isSubscriber() {
        return subscriber;
    }

    public void setIsSubscriber(boolean subscriber) {
        this.subscriber = subscriber;
    }

    public List<String> getMeetingRooms() {
        return meetingRooms;
    }

    public void setMeetingRooms(List<String> meetingRooms) {
        this.meetingRooms = meetingRooms;
    }

    public CalendarEvent.DisplayType getDisplayType() {
        return displayType;
    }

    public void setDisplayType(CalendarEvent.DisplayType displayType) {
        this.displayType = displayType;
    }

    public CalendarEvent.Source getSource() {
        return source;
    }

    public void setSource(CalendarEvent.Source source) {
        this.source = source;
    }
}
