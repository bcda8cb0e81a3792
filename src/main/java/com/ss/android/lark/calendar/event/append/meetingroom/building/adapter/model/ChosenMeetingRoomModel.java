/*
 * Wraps one already chosen meeting room as a list row. Its view type comes from accept, which asks
 * the factory for the chosen type. getDisplayText returns an empty string when no room data was
 * given, so the row can still be bound.
 */
package com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model;

import com.ss.android.lark.calendar.event.append.meetingroom.EventMeetingRoomViewData;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.type.ITypeFactory;

/**
 * description : 已选择得到会议室数据模型
 */

public class ChosenMeetingRoomModel implements ItemModel {

    private EventMeetingRoomViewData.MeetingRoomData meetingRoomData;

    public ChosenMeetingRoomModel(EventMeetingRoomViewData.MeetingRoomData meetingRoomData) {
        this.meetingRoomData = meetingRoomData;
    }


    public CharSequence getDisplayText() {
        if (null != meetingRoomData) {
            return meetingRoomData.getDisplayText();
        }

        return "";
    }

    public EventMeetingRoomViewData.MeetingRoomData getMeetingRoomData() {
        return meetingRoomData;
    }

    @Override
    public int accept(ITypeFactory typeFactory) {
        return typeFactory.getChosenType(this);
    }

    /**
     * Reads the flag straight from the wrapped room data.
     */
    public boolean isDeletable() {
        return meetingRoomData.isDeletable();
    }
}
