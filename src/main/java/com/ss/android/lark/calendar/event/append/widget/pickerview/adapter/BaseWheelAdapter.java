package com.ss.android.lark.calendar.event.append.widget.pickerview.adapter;

/**
 * The items of a wheel: how many, each by position, the position of an item, and the widest
 * text (used to size the wheel).
 */
public interface BaseWheelAdapter {

    int getItemsCount();

    Object getItem(int index);

    int indexOf(Object value);

    String getMaxText();
}
