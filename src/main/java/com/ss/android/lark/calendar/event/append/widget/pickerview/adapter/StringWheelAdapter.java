/*
 * Presents a caller-supplied list of strings as wheel items, with each position being a list
 * index.
 */
package com.ss.android.lark.calendar.event.append.widget.pickerview.adapter;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.ResUtil;

import java.util.List;

public class StringWheelAdapter implements BaseWheelAdapter {

    List<String> items;

    public StringWheelAdapter(List<String> items) {
        this.items = items;

    }

    @Override
    public String getMaxText() {
        // Returns a localized resource string rather than the longest item.
        return ResUtil.getString(R.string.Calendar_TimeFormat_DaysMobile);
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    public String getString(int index) {
        // List.get throws IndexOutOfBoundsException for an index outside the list.
        return items.get(index);
    }

    public int indexOfString(String value) {

        // Gives -1 when the string is absent, and the first position when it repeats.
        return items.indexOf(value);
    }

    @Override
    public int indexOf(Object value) {
        return indexOfString((String) value);
    }

    @Override
    public Object getItem(int index) {
        return getString(index);
    }
}
