/*
 * Runs the start-up work shared by every process. After a null check, it records a start trace and
 * passes the context to a task scheduler holding the base-component and performance-monitor tasks,
 * added in that order. It then records the end trace.
 */
package com.ss.android.lark.app.init;

import android.content.Context;

import com.ss.android.lark.app.init.task.AppLauncherTaskScheduler;
import com.ss.android.lark.app.init.task.InitBaseComponentTask;
import com.ss.android.lark.app.init.task.InitPerformanceMonitorTask;
import com.ss.android.lark.app.init.util.IProcessInitor;
import com.ss.android.lark.traces.AppLauncherTraces;

/**
 * 所有进程的初始化方法，
 */
public class AllProcessInitiator implements IProcessInitor {

    @Override
    public void initProcess(Context applicationContext, String s) {
        // Fails fast here, because runAll hands this same context to every task.
        if (applicationContext == null) {
            throw new RuntimeException("context can't be null!");
        }

        AppLauncherTraces.traceAllProcessInitStart();

        AppLauncherTaskScheduler scheduler = new AppLauncherTaskScheduler();
        scheduler.addTask(new InitBaseComponentTask())
                 .addTask(new InitPerformanceMonitorTask())
                 .runAll(applicationContext);

        AppLauncherTraces.traceProcessInitEnd();
    }
}
