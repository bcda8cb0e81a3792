package com.ss.android.lark.calendar.event.append.widget.pickerview;

/**
 * Told the position a wheel settled on.
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
