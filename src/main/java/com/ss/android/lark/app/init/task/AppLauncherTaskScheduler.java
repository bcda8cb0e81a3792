/*
 * Collects launch tasks, registering each with a TaskDependencyResolver as it is added, and on
 * runAll dispatches them in insertion order. Async tasks go to the core scheduled executor. Other
 * tasks run on the calling thread, or are posted to the UI callback executor when they have a
 * delay. Every run awaits dependencies, launches the task, calls onFinish, notifies perf
 * listeners, then marks the task done so its dependents can continue.
 */
package com.ss.android.lark.app.init.task;

import android.content.Context;
import android.os.SystemClock;

import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.statistics.perf.PerfBoostDispatcher;
import com.ss.android.thread.CoreThreadPool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 应用初始化相关任务的启动器
 */

public class AppLauncherTaskScheduler {
    //region constants
    private static final String TAG = AppLauncherTaskScheduler.class.getSimpleName();
    //endregion

    //region fields
    /**
     * 启动任务列表
     */
    private List<ILaunchTask> tasks = new ArrayList<>();
    /**
     * 任务依赖解析器
     */
    private TaskDependencyResolver dependencyResolver = new TaskDependencyResolver();

    //endregion

    //region public
    public AppLauncherTaskScheduler addTask(ILaunchTask task) {
        // The resolver learns of the task when it is added, before runAll dispatches anything.
        dependencyResolver.addDependency(task);
        tasks.add(task);
        // Returns this so calls can be chained.
        return this;
    }

    public void runAll(final Context context) {
        for (ILaunchTask task : tasks) {
            dispatch(task, context);
        }
        // Clearing the list after dispatch stops a second runAll from dispatching the same tasks
        // again; tasks added later form a new batch.
        tasks.clear();
    }
    //endregion

    //region private
    private void dispatch(ILaunchTask task, Context app) {
        if (task.isAsync()) {
            dispatchToThreadPool(task, app);
        } else {
            if (task.getDelaySeconds() > 0) {
                // The delay is given in seconds and converted to milliseconds for the UI poster,
                // so 2 seconds becomes 2000 ms.
                UICallbackExecutor.postDelayed(() -> runTask(task, app), task.getDelaySeconds() * 1000);
            } else {
                runTask(task, app);
            }
        }
    }

    private void dispatchToThreadPool(ILaunchTask task, Context app) {
        Runnable runnable = () -> runTask(task, app);
        if (task.getDelaySeconds() > 0) {
            // Here the delay stays in seconds because the scheduler takes a TimeUnit;
            // InitAsyncDelayMisTask's value of 2 runs its launch 2 s later on a pool thread.
            CoreThreadPool.getInstance().getScheduledExecutor().schedule(runnable, task.getDelaySeconds(), TimeUnit.SECONDS);
        } else {
            CoreThreadPool.getInstance().getScheduledExecutor().submit(runnable);
        }
    }

    /**
     * 应用启动任务执行
     *
     * @param task {@link ILaunchTask}
     * @param app  {@link Context}
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void runTask(ILaunchTask task, final Context app) {
        // The milestone is reported before the dependency wait and launch, while listeners are
        // notified only after onFinish.
        PerfBoostDispatcher.notifyMileStone(task.getTaskName(), null, 1);
        SystemClock.uptimeMillis();
        // Dependencies are awaited before launch. An Exception from launch is caught and logged,
        // so onFinish and markTaskDone still run. An Error propagates and skips them.
        dependencyResolver.awaitDependencies(task);
        try {
            task.launch(app);
        } catch (Exception e) {
            Log.e(TAG, "[" + task.getTaskName() + "]" + e.toString());
        }
        task.onFinish();
        PerfBoostDispatcher.notifyListeners();
        dependencyResolver.markTaskDone(task);
    }
    //endregion
}
