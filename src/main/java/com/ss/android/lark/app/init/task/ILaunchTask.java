package com.ss.android.lark.app.init.task;

import android.content.Context;

import java.util.List;

/**
 * One piece of the app's start-up, run by AppLauncherTaskScheduler: on the calling thread or (async) on
 * the thread pool, possibly after a delay, once the tasks it depends on have finished.
 */
public interface ILaunchTask<T> {
    String getTaskName();

    /** The tasks (added to the same scheduler) that must finish before this one launches; null for none. */
    List<Class<? extends ILaunchTask>> getDependencies();

    void launch(Context context);

    boolean isAsync();

    int getDelaySeconds();

    void onFinish();
}
