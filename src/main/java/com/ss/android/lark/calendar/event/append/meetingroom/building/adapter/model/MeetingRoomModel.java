/*
 * Wraps one meeting room's data as a list row and gives the values a row shows: room, building and
 * floor names, capacity as text, and whether the room is free. Each getter reads through the
 * wrapped data to its CalendarResource or CalendarBuilding. accept asks the factory for the
 * meeting room type.
 */
package com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model;

import com.ss.android.lark.calendar.event.append.meetingroom.EventMeetingRoomViewData;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.type.ITypeFactory;
import com.ss.android.lark.calendar.service.entity.CalendarResource;

/**
 * description : 具体会议室数据
 */

public class MeetingRoomModel implements ItemModel {

    private EventMeetingRoomViewData.MeetingRoomData meetingRoomData;

    public MeetingRoomModel(EventMeetingRoomViewData.MeetingRoomData meetingRoomData) {
        this.meetingRoomData = meetingRoomData;
    }

    /**
     * True only when the resource status equals FREE; every other status counts as not free.
     */
    public boolean isFree() {
        return meetingRoomData.getCalendarResource().getStatus() == CalendarResource.Status.FREE;
    }

    public String getName() {
        return meetingRoomData.getCalendarResource().getName();
    }

    public String getBuildingName() {
        return meetingRoomData.getCalendarBuilding().getName();
    }

    public String getFloorName() {
        return meetingRoomData.getCalendarResource().getFloorName();
    }

    /**
     * Turns the numeric capacity into text, so 8 becomes "8".
     */
    public String getCapacityText() {
        return String.valueOf(meetingRoomData.getCalendarResource().getCapacity());
    }

    public EventMeetingRoomViewData.MeetingRoomData getMeetingRoomData() {
        return meetingRoomData;
    }

    @Override
    public int accept(ITypeFactory typeFactory) {
        return typeFactory.getMeetingRoomType(this);
    }
}
