package com.ss.android.lark.app.init.task;

import com.ss.android.lark.log.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Makes a launch task wait until the tasks it depends on are done. Each task added is known by its
 * class; a dependency that was never added is not waited for. A dependency that does not finish within
 * WAIT_SECONDS (it failed with an Error) is logged and no longer waited for.
 */
class TaskDependencyResolver {
    private static final String TAG = "TaskDependencyResolver";
    private static final long WAIT_SECONDS = 10;

    private final Map<Class<?>, CountDownLatch> done = new ConcurrentHashMap<>();

    void addDependency(ILaunchTask task) {
        done.put(task.getClass(), new CountDownLatch(1));
    }

    @SuppressWarnings("unchecked")
    void awaitDependencies(ILaunchTask task) {
        List<Class<? extends ILaunchTask>> dependencies = task.getDependencies();
        if (dependencies == null) {
            return;
        }
        for (Class<? extends ILaunchTask> dependency : dependencies) {
            CountDownLatch latch = done.get(dependency);
            if (latch == null) {
                continue;
            }
            try {
                if (!latch.await(WAIT_SECONDS, TimeUnit.SECONDS)) {
                    Log.e(TAG, task.getTaskName() + " stops waiting for " + dependency.getSimpleName());
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    void markTaskDone(ILaunchTask task) {
        CountDownLatch latch = done.get(task.getClass());
        if (latch != null) {
            latch.countDown();
        }
    }
}
