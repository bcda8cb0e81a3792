package com.ss.android.lark.calendar.utils.debounce;

import android.view.View;

import com.ss.android.lark.ui.CommonTitleBar;

/**
 * A text action of the title bar whose taps are debounced like {@link DebouncingClickListener}.
 */
public abstract class DebouncingTextAction extends CommonTitleBar.TextAction {

    public DebouncingTextAction(String text) {
        super(text);
    }

    public DebouncingTextAction(String text, int textColor) {
        super(text, textColor);
    }

    @Override
    public final void performAction(View view) {
        if (Debouncer.tryPass()) {
            onDebouncedClick(view);
        }
    }

    public abstract void onDebouncedClick(View v);
}
