package com.ss.android.lark.calendar.event.append.widget;

/**
 * Told when a ListenableLinearLayout changes size (the sizes of View.onSizeChanged).
 */
public interface SizeChangedListener {
    void onSizeChanged(int w, int h, int oldw, int oldh);
}
