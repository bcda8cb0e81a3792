package com.ss.android.lark.widget.listener;

import android.os.SystemClock;

import com.ss.android.lark.widget.menu.MenuUtils;

/**
 * A menu item's click listener that lets through one tap per interval (500 ms), so that a double
 * tap on a menu row does not run its action twice.
 */
public abstract class OnMenuItemSingleClickListener implements MenuUtils.DialogItemClickListener {

    private static final long INTERVAL = 500L;

    private long lastClickTime;

    @Override
    public final void onClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL) {
            return;
        }
        lastClickTime = now;
        onSingleItemClick();
    }

    public abstract void onSingleItemClick();
}
