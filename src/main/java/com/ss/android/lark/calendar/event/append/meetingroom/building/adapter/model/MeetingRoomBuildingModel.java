/*
 * Wraps one CalendarBuilding as a list row. accept asks the factory for the building type. getName
 * returns the building's name, or an empty string when the building is null, so a row can be bound
 * without a building.
 */
package com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model;

import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.type.ITypeFactory;
import com.ss.android.lark.calendar.service.entity.CalendarBuilding;

/**
 * description : 会议室楼栋数据
 */

public class MeetingRoomBuildingModel implements ItemModel {

    private CalendarBuilding building;

    public MeetingRoomBuildingModel(CalendarBuilding building) {
        this.building = building;
    }

    public CalendarBuilding getBuilding() {
        return building;
    }

    public CharSequence getName() {
        if (null != building) {
            return building.getName();
        }

        return "";
    }

    @Override
    public int accept(ITypeFactory typeFactory) {
        return typeFactory.getBuildingType(this);
    }
}
