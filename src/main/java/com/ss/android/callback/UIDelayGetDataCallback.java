/*
 * Delivers one result to the wrapped callback, no sooner than delayMillis after this wrapper was
 * constructed, then cancels itself. The start time is taken at construction, so work before that
 * does not count toward the delay.
 */
package com.ss.android.callback;

import com.ss.android.callback.Entity.ErrorResult;

public class UIDelayGetDataCallback<Data> extends CancelableCallback<IGetDataCallback<Data>> implements IGetDataCallback<Data> {
    private int delayMillis;
    private long startTime = System.currentTimeMillis();

    public UIDelayGetDataCallback(IGetDataCallback<Data> callback, int delayMillis) {
        super(callback);
        this.delayMillis = delayMillis;
    }

    @Override
    public void onSuccess(final Data data) {
        long now = System.currentTimeMillis();
        long used = now - startTime;
        // With delayMillis 300 and 450 ms already used, 300 - 450 is -150 and the clamp gives 0,
        // so the task is posted with no delay.
        long delay = Math.max(delayMillis - used, 0);
        UICallbackExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If both a success and an error are posted, the first task to run cancels, and
                // the later one finds callback null and is dropped.
                if (callback != null) {
                    callback.onSuccess(data);
                    cancel();
                }
            }
        }, delay);
    }

    @Override
    public void onError(final ErrorResult error) {
        long now = System.currentTimeMillis();
        long used = now - startTime;
        long delay = Math.max(delayMillis - used, 0);
        UICallbackExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(error);
                    cancel();
                }
            }
        }, delay);
    }
}
