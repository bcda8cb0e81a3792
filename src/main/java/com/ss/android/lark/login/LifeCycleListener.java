/*
 * Forwards sign-in activity lifecycle events to Statistics. Create initialises it with the
 * context, resume and pause report to it, and start, stop and destroy do nothing.
 */
package com.ss.android.lark.login;

import android.content.Context;

import com.ss.android.lark.statistics.Statistics;
import com.ss.lark.signinsdk.base.activity.IActivityLifeCycle;

public class LifeCycleListener implements IActivityLifeCycle {
    @Override
    public void onCreate(Context context) {
        Statistics.init(context);
    }

    @Override
    public void onDestroy(Context context) {

    }

    @Override
    public void onStart(Context context) {

    }

    @Override
    public void onResume(Context context) {
        Statistics.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        Statistics.onPause(context);
    }

    @Override
    public void onStop(Context context) {

    }
}
