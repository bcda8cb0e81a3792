package com.ss.android.lark.appstate.service;

import android.app.Activity;

/**
 * Whether the app is in the foreground and which activity is on top, as the activity lifecycle tells
 * it; listeners hear when the app goes to the foreground or the background.
 */
public interface IAppStateService {
    interface OnAppStateChangeListener {
        void onAppStateChanged(boolean isForeground);
    }

    Activity getTopActivity();

    void setTopActivity(Activity activity);

    boolean isForeground();

    void setForeground(boolean foreground);

    /** in the foreground with an activity of the app on top */
    boolean isAppRealForeground();

    void setLaunched(boolean launched);

    void addAppStateChangeListener(OnAppStateChangeListener listener);
}
