/*
 * Marks the row shown when there is no data; it holds nothing and takes the factory's none data
 * type.
 */
package com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model;

import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.type.ITypeFactory;

/**
 * description : 无数据数据模型
 */

public class NoneDataModel implements ItemModel {
    @Override
    public int accept(ITypeFactory typeFactory) {
        return typeFactory.getNoneDataType(this);
    }
}
