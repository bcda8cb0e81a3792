/*
 * Holds the meeting-room part of an event being edited: the time range, the recurrence rule and a
 * list of chosen rooms. It also holds a scratch MeetingRoomData that collects a building and then
 * a room before being committed to that list. Existing attendees are loaded through
 * setChosenMeetingRooms, which keeps the original attendee list so getSubmitMeetingRoom can later
 * send back both the kept rooms and the dropped ones marked REMOVED. Room identity within the list
 * is the calendar id, through MeetingRoomData.equals. The object travels between screens in a
 * Bundle as a Serializable, so its fields and MeetingRoomData must stay serializable.
 */
package com.ss.android.lark.calendar.event.append.meetingroom;

import android.text.TextUtils;

import com.ss.android.lark.calendar.event.append.BaseViewData;
import com.ss.android.lark.calendar.service.entity.CalendarBuilding;
import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;
import com.ss.android.lark.calendar.service.entity.CalendarResource;
import com.ss.android.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EventMeetingRoomViewData extends BaseViewData {
    private static final long serialVersionUID = 1;
    /**
     * Starts true; the building model copies it into its own building data and back out again.
     */
    private boolean mShowUsableMeetingRoom = true;
    private long mStartTime;
    private long mEndTime;
    private boolean mSkipToBuilding;
    private String mRRule = "";
    /**
     * Scratch entry: setChooseBuilding fills its building, then a setCurrentChooseMeetingRoom
     * overload commits it to mChosenMeetingRooms and replaces it with an empty one.
     */
    private MeetingRoomData mCurrentChooseMeetingRoom = new MeetingRoomData();
    private List<MeetingRoomData> mChosenMeetingRooms = new ArrayList();

    /**
     * This is the same list object passed to setChosenMeetingRooms, not a copy, so status changes
     * made here also appear in the caller's list.
     */
    private List<CalendarEventAttendee> mEditMeetingRooms = new ArrayList();

    /**
     * One chosen room, identified by its calendar id; its display text and tenant come either from
     * a CalendarResource or from an existing attendee.
     */
    public static class MeetingRoomData implements Serializable {
        private static final long serialVersionUID = 1;
        private CalendarEventAttendee.Status mStatus = CalendarEventAttendee.Status.NEEDS_ACTION;

        private CalendarResource mCalendarResource;

        private CalendarBuilding mCalendarBuilding;

        private String mTenantId;

        private String mCalendarId;

        private String mDisplayText;

        private boolean mDeletable = true;

        public boolean isDeletable() {
            return this.mDeletable;
        }

        public void setDeletable(boolean deletable) {
            this.mDeletable = deletable;
        }

        public CalendarResource getCalendarResource() {
            return this.mCalendarResource;
        }

        /**
         * The tenant id follows the resource only when the resource is non-null; a null resource
         * leaves the old tenant in place.
         */
        public void setCalendarResource(CalendarResource calendarResource) {
            this.mCalendarResource = calendarResource;
            if (calendarResource != null) {
                this.mTenantId = calendarResource.getTenantId();
            }
        }

        public CalendarBuilding getCalendarBuilding() {
            return this.mCalendarBuilding;
        }

        public void setCalendarBuilding(CalendarBuilding calendarBuilding) {
            this.mCalendarBuilding = calendarBuilding;
        }

        /**
         * Two entries are equal when their calendar ids match, and List.contains and List.remove
         * on the chosen list depend on this; the argument must be a MeetingRoomData whose calendar
         * id is non-null.
         */
        @Override
        public boolean equals(Object obj) {
            return ((MeetingRoomData) obj).getCalendarId().equals(getCalendarId());
        }

        public String getTenantId() {
            return this.mTenantId;
        }

        /**
         * True only when this room has a tenant, that tenant differs from the given one, and the
         * given one is not "-1". For example, own tenant "a" with "b" gives true, while "a" or
         * "-1" gives false; an empty own tenant always gives false.
         */
        public boolean isOuterUser(String tenantId) {
            if (!TextUtils.isEmpty(this.mTenantId)) {
                return (this.mTenantId.equals(tenantId) || "-1".equals(tenantId)) ? false : true;
            }
            return false;
        }

        public void setTenantId(String tenantId) {
            this.mTenantId = tenantId;
        }

        public String getDisplayText() {
            return this.mDisplayText;
        }

        public void setDisplayText(String displayText) {
            this.mDisplayText = displayText;
        }

        public String getCalendarId() {
            return this.mCalendarId;
        }

        public void setCalendarId(String calendarId) {
            this.mCalendarId = calendarId;
        }

        /**
         * Builds "building-floor-name(capacity)" and drops the building part when none is set;
         * building "B", floor "3F", room "R" and capacity 8 give "B-3F-R(8)". A resource must
         * already be set, because it is read without a null check.
         */
        public void buildDisPlayText() {
            StringBuilder sb = new StringBuilder();
            if (getCalendarBuilding() != null) {
                sb.append(getCalendarBuilding().getName());
                sb.append("-");
            }
            sb.append(getCalendarResource().getFloorName());
            sb.append("-");
            sb.append(getCalendarResource().getName());
            sb.append("(");
            sb.append(getCalendarResource().getCapacity());
            sb.append(")");
            this.mDisplayText = sb.toString();
        }

        public CalendarEventAttendee.Status getStatus() {
            return this.mStatus;
        }

        public void setStatus(CalendarEventAttendee.Status status) {
            this.mStatus = status;
        }
    }

    public EventMeetingRoomViewData() {
    }

    public EventMeetingRoomViewData(long startTime, long endTime) {
        this.mStartTime = startTime;
        this.mEndTime = endTime;
    }

    public boolean isShowUsableMeetingRoom() {
        return this.mShowUsableMeetingRoom;
    }

    public void setShowUsableMeetingRoom(boolean showUsableMeetingRoom) {
        this.mShowUsableMeetingRoom = showUsableMeetingRoom;
    }

    public long getStartTime() {
        return this.mStartTime;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public long getEndTime() {
        return this.mEndTime;
    }

    public void setEndTime(long endTime) {
        this.mEndTime = endTime;
    }

    public boolean isSkipToBuilding() {
        return this.mSkipToBuilding;
    }

    public void setSkipToBuilding(boolean skipToBuilding) {
        this.mSkipToBuilding = skipToBuilding;
    }

    public void setChooseBuilding(CalendarBuilding building) {
        this.mCurrentChooseMeetingRoom.setCalendarBuilding(building);
    }

    /**
     * Reads from the scratch entry, so after a room is committed this returns null until a
     * building is chosen again.
     */
    public CalendarBuilding getChosenBuilding() {
        return this.mCurrentChooseMeetingRoom.getCalendarBuilding();
    }

    /**
     * Returns a one-element list holding the chosen building's id, so a building must be set
     * first.
     */
    public List<String> getChosenBuildingIds() {
        return Arrays.asList(this.mCurrentChooseMeetingRoom.getCalendarBuilding().getId());
    }

    /**
     * The resource goes in before buildDisPlayText, which reads it. The resource's calendar id
     * becomes the entry's identity, and the entry is then committed.
     */
    public void setCurrentChooseMeetingRoom(CalendarResource calendarResource) {
        this.mCurrentChooseMeetingRoom.setCalendarResource(calendarResource);
        this.mCurrentChooseMeetingRoom.setCalendarId(calendarResource.getCalendarId());
        this.mCurrentChooseMeetingRoom.buildDisPlayText();
        updateChosenMeetingRoomsData();
    }

    /**
     * The given object itself is committed, unless an entry with the same calendar id is already
     * chosen.
     */
    public void setCurrentChooseMeetingRoom(MeetingRoomData data) {
        this.mCurrentChooseMeetingRoom = data;
        updateChosenMeetingRoomsData();
    }

    // Moves the current choice into the chosen list and starts a fresh one.
    private void updateChosenMeetingRoomsData() {
        // The duplicate check works by calendar id, so choosing a room twice keeps only the
        // earlier entry.
        if (!this.mChosenMeetingRooms.contains(this.mCurrentChooseMeetingRoom)) {
            this.mChosenMeetingRooms.add(this.mCurrentChooseMeetingRoom);
        }
        // A fresh entry also drops the chosen building, so the next room pick starts without one.
        this.mCurrentChooseMeetingRoom = new MeetingRoomData();
    }

    public List<MeetingRoomData> getChosenMeetingRooms() {
        return this.mChosenMeetingRooms;
    }

    /**
     * Rebuilds the chosen list from event attendees, skipping those already REMOVED, and keeps the
     * attendee list for getSubmitMeetingRoom. Display text comes from the localized name because
     * no resource is available here.
     */
    public void setChosenMeetingRooms(List<CalendarEventAttendee> attendees) {
        this.mEditMeetingRooms = attendees;
        this.mChosenMeetingRooms.clear();
        for (CalendarEventAttendee calendarEventAttendee : attendees) {
            if (calendarEventAttendee.getStatus() != CalendarEventAttendee.Status.REMOVED) {
                MeetingRoomData meetingRoomData = new MeetingRoomData();
                meetingRoomData.setDisplayText(calendarEventAttendee.getLocalizedDisplayName());
                meetingRoomData.setCalendarId(calendarEventAttendee.getAttendeeCalendarId());
                meetingRoomData.setStatus(calendarEventAttendee.getStatus());
                meetingRoomData.setDeletable(calendarEventAttendee.isDeletable());
                meetingRoomData.setTenantId(calendarEventAttendee.getTenantId());
                this.mChosenMeetingRooms.add(meetingRoomData);
            }
        }
    }

    /**
     * Marks every kept attendee REMOVED, in place in the caller's list.
     */
    public void updateEditMeetingRoomsStatus() {
        for (CalendarEventAttendee calendarEventAttendee : this.mEditMeetingRooms) {
            if (calendarEventAttendee.getStatus() != CalendarEventAttendee.Status.REMOVED) {
                calendarEventAttendee.setStatus(CalendarEventAttendee.Status.REMOVED);
            }
        }
    }

    /**
     * Removal matches by calendar id through MeetingRoomData.equals.
     */
    public void removeChooseMeetingRoomData(MeetingRoomData meetingRoomData) {
        this.mChosenMeetingRooms.remove(meetingRoomData);
    }

    /**
     * Each chosen room becomes a new resource attendee with an empty id and key, original time 0,
     * and not optional or organizer. It carries its stored status and tenant.
     */
    public List<CalendarEventAttendee> getSubmitMeetingRoom() {
        ArrayList attendees = new ArrayList();
        for (MeetingRoomData meetingRoomData : this.mChosenMeetingRooms) {
            CalendarEventAttendee calendarEventAttendee = new CalendarEventAttendee();
            calendarEventAttendee.setAttendeeCalendarId(meetingRoomData.getCalendarId());
            calendarEventAttendee.setDisplayName(meetingRoomData.getDisplayText());
            calendarEventAttendee.setId("");
            calendarEventAttendee.setIsOptional(false);
            calendarEventAttendee.setIsOrganizer(false);
            calendarEventAttendee.setIsResource(true);
            calendarEventAttendee.setKey("");
            calendarEventAttendee.setOriginalTime(0L);
            calendarEventAttendee.setTenantId(meetingRoomData.getTenantId());
            calendarEventAttendee.setStatus(meetingRoomData.getStatus());
            attendees.add(calendarEventAttendee);
        }
        // Rooms from the edited event that are no longer chosen are submitted as removed.
        if (CollectionUtils.isNotEmpty(this.mEditMeetingRooms)) {
            // Whether an edited attendee still counts as chosen depends on
            // CalendarEventAttendee.equals against the new attendees. Unmatched ones are set to
            // REMOVED in place and appended after the chosen ones.
            for (CalendarEventAttendee editAttendee : this.mEditMeetingRooms) {
                if (!attendees.contains(editAttendee)) {
                    editAttendee.setStatus(CalendarEventAttendee.Status.REMOVED);
                    attendees.add(editAttendee);
                }
            }
        }
        return attendees;
    }

    public String getRRule() {
        return this.mRRule;
    }

    public void setRRule(String rRule) {
        this.mRRule = rRule;
    }
}
