// Stands in for Google Play services' Tasks: waits for a task (off the main thread) and hands tasks out.
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class Tasks {
    private Tasks() {
    }

    public static <T> Task<T> forException(Exception failure) {
        return Task.failed(failure);
    }

    /** The task's result once it completes within the time; its failure as an ExecutionException. */
    public static <T> T await(Task<T> task, long timeout, TimeUnit unit)
            throws ExecutionException, InterruptedException, TimeoutException {
        if (!task.latch().await(timeout, unit)) {
            throw new TimeoutException("Timed out waiting for Task");
        }
        if (task.getException() != null) {
            throw new ExecutionException(task.getException());
        }
        return task.getResult();
    }
}
