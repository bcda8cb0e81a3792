/*
 * Passes ticks to a TimerTask that is held only through a WeakReference, so once the task has been
 * garbage collected each tick is silently dropped.
 */
package com.bytedance.ee.bear.doc.comment.ring;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public class TimeCallback {

    public interface TimerTask<T> {
        void onTick(@NotNull T index);
    }

    private final WeakReference<TimerTask<Integer>> taskRef;

    /**
     * The task is accepted without a type argument, and tick delivers boxed Integer values to it.
     */
    public TimeCallback(TimerTask task) {
        taskRef = new WeakReference<>(task);
    }

    public void tick(int m) {
        TimerTask<Integer> task = taskRef.get();
        if (task != null) {
            task.onTick(m);
        }
    }
}
