// Stands in for Google Play services' Task: the result of an operation that completes once, with a
// result or a failure.
package com.google.android.gms.tasks;

import java.util.concurrent.CountDownLatch;

public class Task<T> {
    private final CountDownLatch done = new CountDownLatch(1);
    private T result;
    private Exception failure;

    /** A task already failed with the exception. */
    static <T> Task<T> failed(Exception failure) {
        Task<T> task = new Task<>();
        task.failure = failure;
        task.done.countDown();
        return task;
    }

    public boolean isComplete() {
        return done.getCount() == 0;
    }

    public Exception getException() {
        return failure;
    }

    /** The result; a failed task throws its failure wrapped, an unfinished one throws IllegalStateException. */
    public T getResult() {
        if (!isComplete()) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (failure != null) {
            throw new RuntimeExecutionException(failure);
        }
        return result;
    }

    CountDownLatch latch() {
        return done;
    }
}
