package com.ss.android.lark.widget.wheelpicker;

import java.util.List;

/**
 * The items of a wheel, shown by their text.
 */
public class ArrayWheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public Object getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : "";
    }
}
