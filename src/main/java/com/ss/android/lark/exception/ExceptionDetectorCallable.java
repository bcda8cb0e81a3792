package com.ss.android.lark.exception;

import com.ss.android.lark.log.Log;

import java.util.concurrent.Callable;

/**
 * A task for an executor whose failure is not lost in its Future: an exception the work throws is
 * logged (and reported) before it goes on to the Future.
 * The work is written in one of the forms the callers use: process(), computeResult() or compute();
 * each form falls through to the next, so a task overrides just the one it names.
 */
public abstract class ExceptionDetectorCallable<T> implements Callable<T> {
    private static final String TAG = "ExceptionDetector";

    @Override
    public final T call() throws Exception {
        try {
            return process();
        } catch (Exception e) {
            Log.e(TAG, getClass().getName() + " failed: " + e.getMessage(), e);
            throw e;
        }
    }

    protected T process() throws Exception {
        return computeResult();
    }

    protected T computeResult() throws Exception {
        return compute();
    }

    protected T compute() throws Exception {
        throw new UnsupportedOperationException(getClass().getName() + " names no work");
    }
}
