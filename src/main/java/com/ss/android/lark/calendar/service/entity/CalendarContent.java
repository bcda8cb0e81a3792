/*
 * Carries the fields of a calendar card message as a Content subclass: the card's version and
 * kind, the event's title, place, times, repeat rule and conflict data, the receiver's reply
 * status and attendee data, and the event key and calendar id that tie the card to a
 * CalendarEvent. Three nested enums give integer codes a constant each, through a linear forNumber
 * that returns null on an unknown number, so callers reading a code must handle null. All other
 * members are plain accessors with no checks, and attendeeList is the only field that starts
 * non-null.
 */
package com.ss.android.lark.calendar.service.entity;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.content.Content;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Body of a calendar card message: an invitation or update of an event, sent by the calendar bot.
 */
public class CalendarContent extends Content {

    /**
     * Version of the card's layout; numbers as in the SDK's messages.
     */
    public enum CalendarMessageVersion {
        V1(1),
        V2(2),
        V3(3);

        private final int value;

        CalendarMessageVersion(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        /**
         * The constant of the given number, or null for a number none has.
         */
        public static CalendarMessageVersion forNumber(int value) {
            // Scans values() in declaration order and returns the first match; each number is used
            // once, so at most one constant can match.
            for (CalendarMessageVersion item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            // Null rather than an exception for a number no constant has, e.g. forNumber(4) here,
            // so callers must check before use.
            return null;
        }
    }

    /**
     * Kind of card; numbers as in the SDK's messages.
     */
    public enum CalendarMessageType {
        /**
         * The only constant, so forNumber returns it for 0 and null for every other number.
         */
        UNKNOWN(0);

        private final int value;

        CalendarMessageType(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        /**
         * The constant of the given number, or null for a number none has.
         */
        public static CalendarMessageType forNumber(int value) {
            for (CalendarMessageType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Whether the event clashes with another of the receiver's; numbers as in the SDK's messages.
     */
    public enum ConflictType {
        /**
         * Same three numbers as CalendarEvent.ConflictType but a separate enum, so a value moves
         * between the two only through getNumber and forNumber, not by a cast or assignment.
         */
        UNKNOWN(0),
        NORMAL(1),
        RECURRENCE(2);

        private final int value;

        ConflictType(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        /**
         * The constant of the given number, or null for a number none has.
         */
        public static ConflictType forNumber(int value) {
            for (ConflictType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Null until set; a card built without a version gives null here, not V1.
     */
    private CalendarMessageVersion messageVersion;

    /**
     * Read and written through getMeesageType and setMeesageType; null until set.
     */
    private CalendarMessageType meesageType;

    private String summary;

    private String location;

    private Chatter botMessageSender;

    /**
     * The only field with a non-null default, so a new card gives an empty list; setAttendeeList
     * may still replace it with null, and the getter hands out the stored list itself.
     */
    private List<Chatter> attendeeList = new ArrayList<>();

    /**
     * Unlike attendeeList this starts null, so callers must check before reading it.
     */
    private Map<String, String> chatNames;

    /**
     * Kept apart from attendeeList, so it can differ from attendeeList.size(); nothing here keeps
     * the two in step.
     */
    private int attendeeCount;

    private String meetingRoom;

    private String description;

    /**
     * Accessed through getrRule and setrRule, while CalendarEvent uses getRRule and setRRule for
     * its field of the same name, so code copying between the two must use each class's own
     * accessors.
     */
    private String rRule;

    private ConflictType conflictType;

    private long conflictTime;

    private boolean optional;

    /**
     * Same type as CalendarEvent.selfAttendeeStatus; accessed through getmStatus and setmStatus.
     */
    private CalendarEventAttendee.Status mStatus;

    /**
     * Start and end are plain longs that share the one startTimeZone string; this class has no end
     * time zone field, unlike CalendarEvent, and no check keeps endTime after startTime.
     */
    private long startTime;

    private String startTimeZone;

    private long endTime;

    private boolean allDay;

    private long originalTime;

    private String eventKey;

    private String calendarId;

    /**
     * Typed as CalendarEvent.Type, so a card's event can be tested against MEETING with the same
     * enum CalendarEvent uses.
     */
    private CalendarEvent.Type eventType;

    private boolean crossExternal;

    public CalendarMessageVersion getMessageVersion() {
        return messageVersion;
    }

    public void setMessageVersion(CalendarMessageVersion messageVersion) {
        this.messageVersion = messageVersion;
    }

    public CalendarMessageType getMeesageType() {
        return meesageType;
    }

    public void setMeesageType(CalendarMessageType meesageType) {
        this.meesageType = meesageType;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Chatter getBotMessageSender() {
        return botMessageSender;
    }

    public void setBotMessageSender(Chatter botMessageSender) {
        this.botMessageSender = botMessageSender;
    }

    public List<Chatter> getAttendeeList() {
        return attendeeList;
    }

    public void setAttendeeList(List<Chatter> attendeeList) {
        this.attendeeList = attendeeList;
    }

    public Map<String, String> getChatNames() {
        return chatNames;
    }

    public void setChatNames(Map<String, String> chatNames) {
        this.chatNames = chatNames;
    }

    public int getAttendeeCount() {
        return attendeeCount;
    }

    public void setAttendeeCount(int attendeeCount) {
        this.attendeeCount = attendeeCount;
    }

    public String getMeetingRoom() {
        return meetingRoom;
    }

    public void setMeetingRoom(String meetingRoom) {
        this.meetingRoom = meetingRoom;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getrRule() {
        return rRule;
    }

    public void setrRule(String rRule) {
        this.rRule = rRule;
    }

    public ConflictType getConflictType() {
        return conflictType;
    }

    public void setConflictType(ConflictType conflictType) {
        this.conflictType = conflictType;
    }

    public long getConflictTime() {
        return conflictTime;
    }

    public void setConflictTime(long conflictTime) {
        this.conflictTime = conflictTime;
    }

    public boolean isOptional() {
        return optional;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public CalendarEventAttendee.Status getmStatus() {
        return mStatus;
    }

    public void setmStatus(CalendarEventAttendee.Status mStatus) {
        this.mStatus = mStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getStartTimeZone() {
        return startTimeZone;
    }

    public void setStartTimeZone(String startTimeZone) {
        this.startTimeZone = startTimeZone;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public long getOriginalTime() {
        return originalTime;
    }

    public void setOriginalTime(long originalTime) {
        this.originalTime = originalTime;
    }

    public String getEventKey() {
        return eventKey;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public CalendarEvent.Type getEventType() {
        return eventType;
    }

    public void setEventType(CalendarEvent.Type eventType) {
        this.eventType = eventType;
    }

    public boolean isCrossExternal() {
        return crossExternal;
    }

    public void setCrossExternal(boolean crossExternal) {
        this.crossExternal = crossExternal;
    }
}
