/*
 * Marks a divider row; it carries no data and only reports the factory's divider type through
 * accept.
 */
package com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model;

import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.type.ITypeFactory;

/**
 * description : 分割线条目数据模型
 */

public class DividerModel implements ItemModel {
    @Override
    public int accept(ITypeFactory typeFactory) {
        return typeFactory.getDividerType(this);
    }
}
