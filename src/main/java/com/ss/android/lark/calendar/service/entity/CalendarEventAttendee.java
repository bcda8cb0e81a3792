/*
 * Holds one attendee of an event as a mutable, serializable bean whose fields are filled one by
 * one through setters or copied all at once by the copy constructor. A group attendee can carry
 * its members as further attendees in groupMembers, so the type nests. Status maps reply states to
 * fixed numbers through getNumber and forNumber. compareTo orders attendees for display with the
 * organizer ahead of the rest, and isOuterUser checks the stored tenant id against one the caller
 * passes in.
 */
package com.ss.android.lark.calendar.service.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An attendee of a calendar event: a person, a group or a meeting room.
 */
public class CalendarEventAttendee implements Serializable, Comparable<CalendarEventAttendee> {

    /**
     * Numbers run from 1 to 5 with none at 0, so a zero read from a message has no constant here
     * and forNumber(0) gives null.
     */
    public enum Status {
        DECLINE(1),
        REMOVED(2),
        ACCEPT(3),
        TENTATIVE(4),
        NEEDS_ACTION(5);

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
            // Walks values() in declaration order, and values() returns a fresh array on each
            // call, so one lookup costs an array copy plus at most five comparisons; forNumber(3),
            // for example, returns ACCEPT on the third step.
            for (Status item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            // Callers must handle null, since an unknown number such as 0 or 6 ends up here
            // instead of raising an error.
            return null;
        }
    }

    private String id;

    private String key;

    private long originalTime;

    private String displayName;

    private String localizedDisplayName;

    private String attendeeCalendarId;

    private boolean organizer;

    private boolean resource;

    private Status status;

    private int additionalGuestsCount;

    private String avatarKey;

    private long createTime;

    private long updateTime;

    private List<String> tags;

    private Calendar.Type type;

    private String groupId;

    private boolean group;

    private boolean crossTenantGroup;

    private String tenantId;

    /**
     * The setter keeps the list as given, and each member may itself have members; the group flag
     * and this list are set independently of each other.
     */
    private List<CalendarEventAttendee> groupMembers;

    private boolean optional;

    /** The chatter id of a person attendee, as the attendee pickers hand it over. */
    private String larkId;

    /** Whether the editor may take this attendee (a meeting room, say) off the event. */
    private boolean deletable = true;

    public String getLarkId() {
        return larkId;
    }

    public void setLarkId(String larkId) {
        this.larkId = larkId;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    /**
     * Leaves every object field null, the numbers at zero and the flags false, except deletable,
     * which starts true from its initializer.
     */
    public CalendarEventAttendee() {
    }

    /** A copy of the other attendee (the lists are shared). */
    public CalendarEventAttendee(CalendarEventAttendee other) {
        // Copies field by field, so a field added to the class must also be added here or copies
        // will silently lose it.
        this.id = other.id;
        this.key = other.key;
        this.originalTime = other.originalTime;
        this.displayName = other.displayName;
        this.localizedDisplayName = other.localizedDisplayName;
        this.attendeeCalendarId = other.attendeeCalendarId;
        this.organizer = other.organizer;
        this.resource = other.resource;
        this.status = other.status;
        this.additionalGuestsCount = other.additionalGuestsCount;
        this.avatarKey = other.avatarKey;
        this.createTime = other.createTime;
        this.updateTime = other.updateTime;
        // Only the reference is taken, so adding to or removing from tags through either attendee
        // shows in both.
        this.tags = other.tags;
        this.type = other.type;
        this.groupId = other.groupId;
        this.group = other.group;
        this.crossTenantGroup = other.crossTenantGroup;
        this.tenantId = other.tenantId;
        // The member attendees are the same objects as in the source, so editing a member through
        // the copy also edits the source's member.
        this.groupMembers = other.groupMembers;
        this.optional = other.optional;
        this.larkId = other.larkId;
        this.deletable = other.deletable;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getLocalizedDisplayName() {
        return localizedDisplayName;
    }

    public void setLocalizedDisplayName(String localizedDisplayName) {
        this.localizedDisplayName = localizedDisplayName;
    }

    public String getAttendeeCalendarId() {
        return attendeeCalendarId;
    }

    public void setAttendeeCalendarId(String attendeeCalendarId) {
        this.attendeeCalendarId = attendeeCalendarId;
    }

    public boolean isOrganizer() {
        return organizer;
    }

    public void setIsOrganizer(boolean organizer) {
        this.organizer = organizer;
    }

    public boolean isResource() {
        return resource;
    }

    public void setIsResource(boolean resource) {
        this.resource = resource;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public int getAdditionalGuestsCount() {
        return additionalGuestsCount;
    }

    public void setAdditionalGuestsCount(int additionalGuestsCount) {
        this.additionalGuestsCount = additionalGuestsCount;
    }

    public String getAvatarKey() {
        return avatarKey;
    }

    public void setAvatarKey(String avatarKey) {
        this.avatarKey = avatarKey;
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

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public Calendar.Type getType() {
        return type;
    }

    public void setType(Calendar.Type type) {
        this.type = type;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isGroup() {
        return group;
    }

    public void setIsGroup(boolean group) {
        this.group = group;
    }

    public boolean getIsCrossTenantGroup() {
        return crossTenantGroup;
    }

    public void setIsCrossTenantGroup(boolean crossTenantGroup) {
        this.crossTenantGroup = crossTenantGroup;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public List<CalendarEventAttendee> getGroupMembers() {
        return groupMembers;
    }

    public void setGroupMembers(List<CalendarEventAttendee> groupMembers) {
        this.groupMembers = groupMembers;
    }

    public boolean isOptional() {
        return optional;
    }

    public void setIsOptional(boolean optional) {
        this.optional = optional;
    }

    /** Whether the person belongs to another tenant than the given one (the signed-in user's). */
    public boolean isOuterUser(String currentTenantId) {
        // Gives false when either id is null or the stored one is empty, so an attendee without a
        // tenant never counts as outside; the stored "t2" against a current "t1" gives true, and
        // against "t2" gives false.
        return tenantId != null && !tenantId.isEmpty() && currentTenantId != null && !tenantId.equals(currentTenantId);
    }

    /** The organizer first, then by shown name. */
    @Override
    public int compareTo(CalendarEventAttendee other) {
        // The flags differ only when exactly one side is the organizer, and that side sorts first:
        // an organizer compared with a guest gives -1, and the reverse gives 1.
        if (organizer != other.organizer) {
            return organizer ? -1 : 1;
        }
        // A null name counts as empty, so nameless attendees sort ahead of named ones that have
        // the same organizer flag.
        String mine = displayName == null ? "" : displayName;
        String theirs = other.displayName == null ? "" : other.displayName;
        // String.compareTo is case-sensitive and works on UTF-16 code units, so "Zoe" sorts before
        // "adam".
        return mine.compareTo(theirs);
    }
}
