/*
 * Models one calendar event as a serializable bean: ids that tie it to calendars and to its server
 * record, times and time zones, a repeat rule, visibility and permission flags, the creator,
 * organizer and successor attendees, and the attendee and reminder lists. Nested enums give each
 * integer code a constant, looked up by a linear forNumber that returns null on an unknown number.
 * The copy constructor copies field by field, rebuilding only the two lists. A few getters derive
 * answers from several fields, such as the organizer to show and whether the event is seen from
 * its organizer's calendar.
 */
package com.ss.android.lark.calendar.service.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A calendar event.
 */
public class CalendarEvent implements Serializable {

    /**
     * DEFAULT_TYPE is 0 and MEETING is 1; a null type counts as neither.
     */
    public enum Type {
        DEFAULT_TYPE(0),
        MEETING(1);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        /**
         * The constant of the given number, or null for a number none has.
         */
        public static Type forNumber(int value) {
            // Linear scan over values(); e.g. forNumber(1) returns MEETING and forNumber(2)
            // returns null.
            for (Type item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Same numbers as CalendarContent.ConflictType but a distinct enum; values cross between the
     * two only through getNumber and forNumber.
     */
    public enum ConflictType {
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
     * Codes 0 to 3; forNumber returns null for any other number, e.g. 4.
     */
    public enum Source {
        UNKNOWN_SOURCE(0),
        ANDROID(1),
        GOOGLE(2),
        ANDROID_APP(3);

        private final int value;

        Source(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        /**
         * The constant of the given number, or null for a number none has.
         */
        public static Source forNumber(int value) {
            for (Source item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Numbering starts at 1, so no constant has 0: forNumber(0) returns null rather than DEFAULT,
     * whose code is 3.
     */
    public enum Visibility {
        PUBLIC(1),
        PRIVATE(2),
        DEFAULT(3);

        private final int value;

        Visibility(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        /**
         * The constant of the given number, or null for a number none has.
         */
        public static Visibility forNumber(int value) {
            for (Visibility item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Also starts at 1, so forNumber(0) gives null.
     */
    public enum DisplayType {
        FULL(1),
        INVISIBLE(2),
        LIMITED(3);

        private final int value;

        DisplayType(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        /**
         * The constant of the given number, or null for a number none has.
         */
        public static DisplayType forNumber(int value) {
            for (DisplayType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Two codes, 1 and 2; the field is read through getIsDeletable, which returns this enum rather
     * than a boolean.
     */
    public enum Deletable {
        SELF(1),
        ALL(2);

        private final int value;

        Deletable(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        /**
         * The constant of the given number, or null for a number none has.
         */
        public static Deletable forNumber(int value) {
            for (Deletable item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * One constant, so isShareCalendar is true only when the field holds SHARABLE; a field left
     * null, or set from forNumber of any number but 1, gives false.
     */
    public enum Sharability {
        SHARABLE(1);

        private final int value;

        Sharability(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        /**
         * The constant of the given number, or null for a number none has.
         */
        public static Sharability forNumber(int value) {
            for (Sharability item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Which occurrences of a repeating event a change, reply or delete reaches: none chosen, this
     * one, this one and the ones after it, or all of them.
     */
    public enum Span {
        /**
         * Zero has its own constant here, so forNumber(0) returns NONE_SPAN rather than null.
         */
        NONE_SPAN(0),
        THIS_EVENT(1),
        FUTURE_EVENTS(2),
        ALL_EVENTS(3);

        private final int value;

        Span(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        /**
         * The constant of the given number, or null for a number none has.
         */
        public static Span forNumber(int value) {
            for (Span item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Codes 0 to 2; the event's notificationType field starts null, not DEFAULT_NOTIFICATION_TYPE,
     * until a setter fills it.
     */
    public enum NotificationType {
        DEFAULT_NOTIFICATION_TYPE(0),
        SEND_NOTIFICATION(1),
        NO_NOTIFICATION(2);

        private final int value;

        NotificationType(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        /**
         * The constant of the given number, or null for a number none has.
         */
        public static NotificationType forNumber(int value) {
            for (NotificationType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Only UNKNOWN(0) exists, so forNumber maps every code but 0 to null.
     */
    public enum Status {
        UNKNOWN(0);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        /**
         * The constant of the given number, or null for a number none has.
         */
        public static Status forNumber(int value) {
            for (Status item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * id, serverId and key are three separate identifiers, each set on its own; nothing in this
     * class derives one from another.
     */
    private String id;

    private String creatorCalendarId;

    private String calendarId;

    /**
     * isOrganizer compares this with calendarId, so both must be set and equal for an event to
     * count as seen from its organizer's calendar.
     */
    private String organizerCalendarId;

    private String serverId;

    private CalendarEventAttendee.Status selfAttendeeStatus;

    private String key;

    /**
     * originalTime, originalEventKey and originalIsAllDay are stored as given and read through
     * getOriginalTime, getOriginalEventKey and originalIsAllDay; nothing here ties them to key,
     * startTime or allDay.
     */
    private long originalTime;

    private String originalEventKey;

    private boolean originalIsAllDay;

    /**
     * Read with isFree but written with setIsFree; several flags here pair an isX getter with a
     * setIsX setter rather than setX, so code or tools that look for setX will not find them.
     */
    private boolean free;

    private long lastDate;

    private long createTime;

    private long updateTime;

    /**
     * A plain int set apart from calColor and eventColor; nothing here keeps the three in step.
     */
    private int color;

    private Type type;

    private ConflictType conflictType;

    private String meetingId;

    /**
     * Accessed through getIsEditable and setIsEditable.
     */
    private boolean editable;

    private MappingColor calColor;

    private MappingColor eventColor;

    private Source source;

    private Visibility visibility;

    private int importance;

    private DirtyType dirtyType;

    /**
     * An int copied as is; nothing in this class raises or compares it.
     */
    private int version;

    /**
     * Accessed through isNeedUpdate and setIsNeedUpdate.
     */
    private boolean needUpdate;

    private String summary;

    private String description;

    private String docsDescription;

    /**
     * The all-day flag sits beside the start and end times without changing them; setIsAllDay sets
     * only this flag.
     */
    private boolean allDay;

    /**
     * startTime and endTime are plain longs, each with its own time zone string; no check keeps
     * endTime after startTime or the zones non-null.
     */
    private long startTime;

    private String startTimeZone;

    private long endTime;

    private String endTimeZone;

    private Status status;

    /**
     * Stored as given with no parsing here; accessed through getRRule and setRRule.
     */
    private String rRule;

    private boolean guestsCanInvite;

    private boolean guestsCanSeeOtherGuests;

    private boolean guestsCanModify;

    private String audioUrl;

    private String url;

    private CalendarLocation location;

    /**
     * alarm and attendee are flags set apart from the reminders and attendees lists (hasAlarm and
     * setHasAlarm, hasAttendee and setHasAttendee), so a flag can disagree with an empty or
     * non-empty list.
     */
    private boolean alarm;

    private boolean attendee;

    private boolean scheduled;

    /**
     * creator, organizer and successor are separate attendee objects; getUIOrganizer picks
     * successor over organizer whenever successor is non-null.
     */
    private CalendarEventAttendee creator;

    private CalendarEventAttendee organizer;

    private CalendarEventAttendee successor;

    /**
     * Set on their own; nothing keeps these three flags in step with whether the person appears in
     * attendees.
     */
    private boolean creatorIsAttend;

    private boolean organizerIsAttend;

    private boolean successorIsAttend;

    /**
     * setAttendees stores a new list, so later changes to the caller's list don't reach it, but
     * getAttendees returns this list itself, so changes made through the getter do.
     */
    private List<CalendarEventAttendee> attendees;

    /**
     * Null only on a new event or a copy of an event whose list was null; setReminders never
     * stores null.
     */
    private List<CalendarEventReminder> reminders;

    private DisplayType displayType;

    /**
     * Accessed through getIsDeletable and setIsDeletable.
     */
    private Deletable deletable;

    private Sharability sharability;

    /**
     * Accessed through isCrossTenant and setIsCrossTenant.
     */
    private boolean crossTenant;

    private NotificationType notificationType;

    /**
     * Leaves every field at its Java default: objects and lists null, numbers 0, flags false.
     */
    public CalendarEvent() {
    }

    /** A copy of the event (its lists are new lists of the same items), e.g. the event as it was before an edit. */
    public CalendarEvent(CalendarEvent other) {
        // Every field but the two lists is copied by reference or value, so both events share the
        // same creator, organizer, successor, location and color objects, and a change made inside
        // one of those shows in both.
        this.id = other.id;
        this.creatorCalendarId = other.creatorCalendarId;
        this.calendarId = other.calendarId;
        this.organizerCalendarId = other.organizerCalendarId;
        this.serverId = other.serverId;
        this.selfAttendeeStatus = other.selfAttendeeStatus;
        this.key = other.key;
        this.originalTime = other.originalTime;
        this.originalEventKey = other.originalEventKey;
        this.originalIsAllDay = other.originalIsAllDay;
        this.free = other.free;
        this.lastDate = other.lastDate;
        this.createTime = other.createTime;
        this.updateTime = other.updateTime;
        this.color = other.color;
        this.type = other.type;
        this.conflictType = other.conflictType;
        this.meetingId = other.meetingId;
        this.editable = other.editable;
        this.calColor = other.calColor;
        this.eventColor = other.eventColor;
        this.source = other.source;
        this.visibility = other.visibility;
        this.importance = other.importance;
        this.dirtyType = other.dirtyType;
        this.version = other.version;
        this.needUpdate = other.needUpdate;
        this.summary = other.summary;
        this.description = other.description;
        this.docsDescription = other.docsDescription;
        this.allDay = other.allDay;
        this.startTime = other.startTime;
        this.startTimeZone = other.startTimeZone;
        this.endTime = other.endTime;
        this.endTimeZone = other.endTimeZone;
        this.status = other.status;
        this.rRule = other.rRule;
        this.guestsCanInvite = other.guestsCanInvite;
        this.guestsCanSeeOtherGuests = other.guestsCanSeeOtherGuests;
        this.guestsCanModify = other.guestsCanModify;
        this.audioUrl = other.audioUrl;
        this.url = other.url;
        this.location = other.location;
        this.alarm = other.alarm;
        this.attendee = other.attendee;
        this.scheduled = other.scheduled;
        this.creator = other.creator;
        this.organizer = other.organizer;
        this.successor = other.successor;
        this.creatorIsAttend = other.creatorIsAttend;
        this.organizerIsAttend = other.organizerIsAttend;
        this.successorIsAttend = other.successorIsAttend;
        // A null list stays null and any other list, empty included, becomes a new ArrayList, so
        // adding or removing an attendee on the copy leaves the source's list alone.
        this.attendees = other.attendees == null ? null : new ArrayList<>(other.attendees);
        // Assigns directly instead of calling setReminders, so a null reminders list stays null in
        // the copy rather than becoming an empty list.
        this.reminders = other.reminders == null ? null : new ArrayList<>(other.reminders);
        this.displayType = other.displayType;
        this.deletable = other.deletable;
        this.sharability = other.sharability;
        this.crossTenant = other.crossTenant;
        this.notificationType = other.notificationType;
    }

    /** An event of type MEETING, one that has a meeting chat. */

    public boolean isMeeting() { return type == Type.MEETING; }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreatorCalendarId() {
        return creatorCalendarId;
    }

    public void setCreatorCalendarId(String creatorCalendarId) {
        this.creatorCalendarId = creatorCalendarId;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public String getOrganizerCalendarId() {
        return organizerCalendarId;
    }

    public void setOrganizerCalendarId(String organizerCalendarId) {
        this.organizerCalendarId = organizerCalendarId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public CalendarEventAttendee.Status getSelfAttendeeStatus() {
        return selfAttendeeStatus;
    }

    public void setSelfAttendeeStatus(CalendarEventAttendee.Status selfAttendeeStatus) {
        this.selfAttendeeStatus = selfAttendeeStatus;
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

    public String getOriginalEventKey() {
        return originalEventKey;
    }

    public void setOriginalEventKey(String originalEventKey) {
        this.originalEventKey = originalEventKey;
    }

    /**
     * A getter with no is or get prefix: it returns the field of the same name.
     */
    public boolean originalIsAllDay() {
        return originalIsAllDay;
    }

    public void setOriginalIsAllDay(boolean originalIsAllDay) {
        this.originalIsAllDay = originalIsAllDay;
    }

    public boolean isFree() {
        return free;
    }

    public void setIsFree(boolean free) {
        this.free = free;
    }

    public long getLastDate() {
        return lastDate;
    }

    public void setLastDate(long lastDate) {
        this.lastDate = lastDate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public ConflictType getConflictType() {
        return conflictType;
    }

    public void setConflictType(ConflictType conflictType) {
        this.conflictType = conflictType;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public boolean getIsEditable() {
        return editable;
    }

    public void setIsEditable(boolean editable) {
        this.editable = editable;
    }

    public MappingColor getCalColor() {
        return calColor;
    }

    public void setCalColor(MappingColor calColor) {
        this.calColor = calColor;
    }

    public MappingColor getEventColor() {
        return eventColor;
    }

    public void setEventColor(MappingColor eventColor) {
        this.eventColor = eventColor;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public Visibility getVisibility() {
        return visibility;
    }

    public void setVisibility(Visibility visibility) {
        this.visibility = visibility;
    }

    public int getImportance() {
        return importance;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    public DirtyType getDirtyType() {
        return dirtyType;
    }

    public void setDirtyType(DirtyType dirtyType) {
        this.dirtyType = dirtyType;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setIsNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDocsDescription() {
        return docsDescription;
    }

    public void setDocsDescription(String docsDescription) {
        this.docsDescription = docsDescription;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setIsAllDay(boolean allDay) {
        this.allDay = allDay;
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

    public String getEndTimeZone() {
        return endTimeZone;
    }

    public void setEndTimeZone(String endTimeZone) {
        this.endTimeZone = endTimeZone;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getRRule() {
        return rRule;
    }

    public void setRRule(String rRule) {
        this.rRule = rRule;
    }

    public boolean isGuestsCanInvite() {
        return guestsCanInvite;
    }

    public void setGuestsCanInvite(boolean guestsCanInvite) {
        this.guestsCanInvite = guestsCanInvite;
    }

    public boolean isGuestsCanSeeOtherGuests() {
        return guestsCanSeeOtherGuests;
    }

    public void setGuestsCanSeeOtherGuests(boolean guestsCanSeeOtherGuests) {
        this.guestsCanSeeOtherGuests = guestsCanSeeOtherGuests;
    }

    public boolean isGuestsCanModify() {
        return guestsCanModify;
    }

    public void setGuestsCanModify(boolean guestsCanModify) {
        this.guestsCanModify = guestsCanModify;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public CalendarLocation getLocation() {
        return location;
    }

    public void setLocation(CalendarLocation location) {
        this.location = location;
    }

    public boolean hasAlarm() {
        return alarm;
    }

    public void setHasAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public boolean hasAttendee() {
        return attendee;
    }

    public void setHasAttendee(boolean attendee) {
        this.attendee = attendee;
    }

    public boolean isScheduled() {
        return scheduled;
    }

    public void setIsScheduled(boolean scheduled) {
        this.scheduled = scheduled;
    }

    public CalendarEventAttendee getCreator() {
        return creator;
    }

    public void setCreator(CalendarEventAttendee creator) {
        this.creator = creator;
    }

    public CalendarEventAttendee getOrganizer() {
        return organizer;
    }

    public void setOrganizer(CalendarEventAttendee organizer) {
        this.organizer = organizer;
    }

    public CalendarEventAttendee getSuccessor() {
        return successor;
    }

    public void setSuccessor(CalendarEventAttendee successor) {
        this.successor = successor;
    }

    public boolean isCreatorIsAttend() {
        return creatorIsAttend;
    }

    public void setCreatorIsAttend(boolean creatorIsAttend) {
        this.creatorIsAttend = creatorIsAttend;
    }

    public boolean isOrganizerIsAttend() {
        return organizerIsAttend;
    }

    public void setOrganizerIsAttend(boolean organizerIsAttend) {
        this.organizerIsAttend = organizerIsAttend;
    }

    public boolean isSuccessorIsAttend() {
        return successorIsAttend;
    }

    public void setSuccessorIsAttend(boolean successorIsAttend) {
        this.successorIsAttend = successorIsAttend;
    }

    public List<CalendarEventAttendee> getAttendees() {
        return attendees;
    }

    /** Keeps a copy: the editor sets its view data's own list and then adds the meeting rooms to the event's. */
    public void setAttendees(List<CalendarEventAttendee> attendees) {
        // new ArrayList copies only references, so the attendee objects stay shared with the
        // caller; null stays null here, unlike setReminders.
        this.attendees = attendees == null ? null : new ArrayList<>(attendees);
    }

    public List<CalendarEventReminder> getReminders() {
        return reminders;
    }

    /** No reminders (null, as the editor sets an event without reminder data) are an empty list, as in the message. */
    public void setReminders(List<CalendarEventReminder> reminders) {
        // A non-null list is stored as the same object, so later changes to the caller's list show
        // here; e.g. setReminders(null) followed by getReminders().size() gives 0.
        this.reminders = reminders == null ? new ArrayList<CalendarEventReminder>() : reminders;
    }

    public DisplayType getDisplayType() {
        return displayType;
    }

    public void setDisplayType(DisplayType displayType) {
        this.displayType = displayType;
    }

    public Deletable getIsDeletable() {
        return deletable;
    }

    public void setIsDeletable(Deletable deletable) {
        this.deletable = deletable;
    }

    public Sharability getSharability() {
        return sharability;
    }

    public void setSharability(Sharability sharability) {
        this.sharability = sharability;
    }

    public boolean isCrossTenant() {
        return crossTenant;
    }

    public void setIsCrossTenant(boolean crossTenant) {
        this.crossTenant = crossTenant;
    }

    public NotificationType getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(NotificationType notificationType) {
        this.notificationType = notificationType;
    }

    /** The attendee shown as the organizer: the successor once the event was handed on, else the organizer. */
    public CalendarEventAttendee getUIOrganizer() {
        // Example: organizer A with successor B returns B; with successor null it returns A, and
        // with both null it returns null.
        return successor != null ? successor : organizer;
    }

    /** Whether the event may be shared (to a chat, by its share link). */
    public boolean isShareCalendar() {
        // Compares by identity with the one SHARABLE constant, so a null sharability returns false
        // without an exception.
        return sharability == Sharability.SHARABLE;
    }

    /** Whether the event is seen from its organizer's calendar. */
    public boolean isOrganizer() {
        // A null calendarId returns false before equals is called, and a null organizerCalendarId
        // makes equals return false; e.g. calendarId A with organizerCalendarId A gives true, and
        // A with B gives false.
        return calendarId != null && calendarId.equals(organizerCalendarId);
    }
}
