/*
 * Holds one calendar as plain fields with getters and setters, and derives from them the name to
 * show and whether this is the user's own primary calendar. Each of the three nested enums keeps a
 * number per constant and maps a number back to its constant by a linear scan. That scan returns
 * null for a number no constant has, so code reading numbers must handle null.
 */
package com.ss.android.lark.calendar.service.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A calendar: its owner, colours, visibility and the access the user has.
 */
public class Calendar implements Serializable {

    /**
     * The user's access to a calendar, numbered from 1: forNumber(2) gives WRITER and forNumber(0)
     * gives null.
     */
    public enum AccessRole {
        OWNER(1),
        WRITER(2),
        READER(3);

        private final int value;

        AccessRole(int value) {
            this.value = value;
        }

        /**
         * The number this constant stands for, as forNumber reads it.
         */
        public int getNumber() {
            return value;
        }

        /**
         * The constant of the given number, or null for a number none has.
         */
        public static AccessRole forNumber(int value) {
            for (AccessRole item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Where the calendar comes from; isRealPrimary uses it to tell the PRIMARY type apart from a
     * primary calendar of another type.
     */
    public enum Type {
        RESOURCES(1),
        GOOGLE_RESOURCE(2),
        GOOGLE(3),
        PRIMARY(4);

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
            for (Type item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Only UNKNOWN exists, so forNumber(0) gives UNKNOWN and every other number gives null.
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

    private String id;

    private String serverId;

    private String email;

    private String userId;

    /**
     * summary, localizedSummary and note feed the display name chosen by getNoteOrLocalizeSummary
     * and getLocalName.
     */
    private String summary;

    private String localizedSummary;

    private String note;

    private String description;

    private Type type;

    private String defaultTimeZone;

    private AccessRole defaultAccessRole;

    private DirtyType dirtyType;

    /**
     * Colours are kept as plain ints, set and returned unchanged.
     */
    private int foregroundColor;

    private int backgroundColor;

    private int weight;

    private boolean defaultCalendar;

    private boolean synced;

    private boolean visible;

    /**
     * The primary flag alone; isRealPrimary also requires the PRIMARY type.
     */
    private boolean primary;

    private boolean publicCalendar;

    private boolean subscriber;

    private List<CalendarEventReminder> defaultReminders;

    private long createTime;

    private long updateTime;

    /**
     * The user's own role on this calendar, kept apart from defaultAccessRole.
     */
    private AccessRole selfAccessRole;

    /**
     * Null until set, like every reference field here; the boolean, int and long fields start at
     * false and 0.
     */
    private Status selfStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLocalizedSummary() {
        return localizedSummary;
    }

    public void setLocalizedSummary(String localizedSummary) {
        this.localizedSummary = localizedSummary;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getDefaultTimeZone() {
        return defaultTimeZone;
    }

    public void setDefaultTimeZone(String defaultTimeZone) {
        this.defaultTimeZone = defaultTimeZone;
    }

    public AccessRole getDefaultAccessRole() {
        return defaultAccessRole;
    }

    public void setDefaultAccessRole(AccessRole defaultAccessRole) {
        this.defaultAccessRole = defaultAccessRole;
    }

    public DirtyType getDirtyType() {
        return dirtyType;
    }

    public void setDirtyType(DirtyType dirtyType) {
        this.dirtyType = dirtyType;
    }

    public int getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Reads the defaultCalendar field; the setters of the boolean flags are named setIsX.
     */
    public boolean isDefault() {
        return defaultCalendar;
    }

    public void setIsDefault(boolean defaultCalendar) {
        this.defaultCalendar = defaultCalendar;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setIsSynced(boolean synced) {
        this.synced = synced;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setIsVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setIsPrimary(boolean primary) {
        this.primary = primary;
    }

    public boolean isPublic() {
        return publicCalendar;
    }

    public void setIsPublic(boolean publicCalendar) {
        this.publicCalendar = publicCalendar;
    }

    public boolean isSubscriber() {
        return subscriber;
    }

    /**
     * Setter of the subscriber flag; it shares the getter's name and differs only by taking an
     * argument.
     */
    public void isSubscriber(boolean subscriber) {
        this.subscriber = subscriber;
    }

    /**
     * Returns the held list itself, so changes made by the caller show here.
     */
    public List<CalendarEventReminder> getDefaultReminders() {
        return defaultReminders;
    }

    public void setDefaultReminders(List<CalendarEventReminder> defaultReminders) {
        this.defaultReminders = defaultReminders;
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

    public AccessRole getSelfAccessRole() {
        return selfAccessRole;
    }

    public void setSelfAccessRole(AccessRole selfAccessRole) {
        this.selfAccessRole = selfAccessRole;
    }

    public Status getSelfStatus() {
        return selfStatus;
    }

    public void setSelfStatus(Status selfStatus) {
        this.selfStatus = selfStatus;
    }

    /** The name the user gave the calendar (its note), else its name in the user's language. */
    public String getNoteOrLocalizeSummary() {
        // An empty note counts as absent, so a note of empty text falls through to getLocalName.
        if (note != null && note.length() > 0) {
            return note;
        }
        // Example: with note null, localizedSummary empty and summary Team, the result is Team.
        return getLocalName();
    }

    /** The calendar's name in the user's language, else its name. */
    public String getLocalName() {
        // Empty counts as absent here too; if summary is also null, the result is null.
        if (localizedSummary != null && localizedSummary.length() > 0) {
            return localizedSummary;
        }
        return summary;
    }

    /**
     * The user's own primary calendar: a primary calendar of the primary type (a Google account's
     * primary calendar is primary too, but of the Google type).
     */
    public boolean isRealPrimary() {
        // Example: primary true with type GOOGLE gives false, primary true with type PRIMARY gives
        // true, and a null type gives false.
        return primary && type == Type.PRIMARY;
    }
}
