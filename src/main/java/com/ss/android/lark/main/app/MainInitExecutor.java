package com.ss.android.lark.main.app;

import com.ss.android.lark.log.Log;

/**
 * The main screen's start-up work for an account, run off the UI thread. The modules start for the
 * account through the app's own module start-up (MainProcessInitiator, on the login event) and the
 * pages reload through the tab refresh, so INIT_TASK only marks the point in the log.
 */
public class MainInitExecutor {
    public static final int INIT_TASK = 1;
    private static final String TAG = "MainModule_MainInitExecutor";

    public void execute(int task) {
        Log.i(TAG, "execute task " + task);
    }
}
