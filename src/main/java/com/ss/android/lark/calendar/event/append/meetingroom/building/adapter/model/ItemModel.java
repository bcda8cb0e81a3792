package com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model;

import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.type.ITypeFactory;

/**
 * A row of the meeting room list; it names its view type through the factory (visitor style).
 */
public interface ItemModel {

    int accept(ITypeFactory typeFactory);
}
