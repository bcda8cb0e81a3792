package com.ss.android.lark.widget.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through one click per interval (500 ms unless given), so that a
 * double tap does not run the action twice.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long DEFAULT_INTERVAL = 500L;

    private final long interval;
    private long lastClickTime;

    public OnSingleClickListener() {
        this(DEFAULT_INTERVAL);
    }

    public OnSingleClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
