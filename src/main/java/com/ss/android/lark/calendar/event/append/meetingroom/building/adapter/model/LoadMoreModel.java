/*
 * Marks a load more row; it holds no data and takes its view type from the factory's load more
 * type.
 */
package com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model;

import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.type.ITypeFactory;

/**
 * description : 加载更多数据模型
 */

public class LoadMoreModel implements ItemModel {
    @Override
    public int accept(ITypeFactory typeFactory) {
        return typeFactory.getLoadMoreType(this);
    }
}
