/*
 * Keeps the app's foreground flag, launched flag and top activity in volatile fields, and tells
 * the registered listeners when the foreground flag changes. isAppRealForeground combines all
 * three pieces of state.
 */
package com.ss.android.lark.appstate.service.impl;

import android.app.Activity;

import com.ss.android.lark.appstate.service.IAppStateService;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's state as the activity lifecycle reports it. The top activity is held weakly.
 */
class AppStateService implements IAppStateService {
    /**
     * Copy-on-write lets setForeground iterate over the listeners while another thread adds one.
     */
    private final List<OnAppStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Starts as an empty reference, so getTopActivity returns null until an activity is set; the
     * weak reference also gives null once the activity is collected.
     */
    private volatile WeakReference<Activity> topActivity = new WeakReference<>(null);
    private volatile boolean foreground;
    private volatile boolean launched;

    @Override
    public Activity getTopActivity() {
        return topActivity.get();
    }

    @Override
    public void setTopActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void setForeground(boolean foreground) {
        boolean changed = this.foreground != foreground;
        this.foreground = foreground;
        // Listeners hear only real changes: two calls of setForeground(true) in a row give one
        // notification.
        if (changed) {
            for (OnAppStateChangeListener listener : listeners) {
                listener.onAppStateChanged(foreground);
            }
        }
    }

    @Override
    public boolean isAppRealForeground() {
        // False before setLaunched(true), in the background, or when the top activity is null or
        // has been collected.
        return launched && foreground && getTopActivity() != null;
    }

    @Override
    public void setLaunched(boolean launched) {
        this.launched = launched;
    }

    @Override
    public void addAppStateChangeListener(OnAppStateChangeListener listener) {
        // Null listeners and ones already in the list, compared with equals, are not added.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
