/*
 * Holds a title row: a caller-given int type and its title text. accept maps every title row to
 * the factory's single title type, whatever the type field holds.
 */
package com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model;

import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.type.ITypeFactory;

/**
 * description : 模型数据类型标题描述
 */

public class TypeTitleModel implements ItemModel {

    int type;
    String title;

    public TypeTitleModel(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int accept(ITypeFactory typeFactory) {
        return typeFactory.getTitleType(this);
    }
}
