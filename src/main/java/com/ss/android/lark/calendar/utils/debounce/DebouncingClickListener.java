package com.ss.android.lark.calendar.utils.debounce;

import android.view.View;

/**
 * A click listener that lets one click through and drops the clicks that follow quickly on it.
 */
public abstract class DebouncingClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        if (Debouncer.tryPass()) {
            onDebouncedClick(v);
        }
    }

    public abstract void onDebouncedClick(View v);
}
