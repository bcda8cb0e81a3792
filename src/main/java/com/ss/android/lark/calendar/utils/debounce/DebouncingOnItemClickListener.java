package com.ss.android.lark.calendar.utils.debounce;

import android.view.View;
import android.widget.AdapterView;

/**
 * An item click listener that lets one click through and drops the clicks that follow quickly on it.
 */
public abstract class DebouncingOnItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isDebounceEnabled(parent, view, position, id) || Debouncer.tryPass()) {
            onDebouncedItemClick(parent, view, position, id);
        }
    }

    public abstract void onDebouncedItemClick(AdapterView<?> parent, View view, int position, long id);

    /** Whether a click on this item is debounced; a listener lets some items' clicks all through. */
    public boolean isDebounceEnabled(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }
}
