/*
 * Delivers each result to the wrapped callback, no sooner than delayMillis after this wrapper was
 * constructed, through UICallbackExecutor.postDelayed, and unlike UIDelayGetDataCallback it does
 * not cancel itself after delivering.
 */
package com.ss.android.callback;

import com.ss.android.callback.Entity.ErrorResult;

public class UIDelayContinualGetDataCallback<Data> extends CancelableCallback<IGetDataCallback<Data>> implements IGetDataCallback<Data> {
    private int delayMillis;
    private long startTime = System.currentTimeMillis();

    public UIDelayContinualGetDataCallback(IGetDataCallback<Data> callback, int delayMillis) {
        super(callback);
        this.delayMillis = delayMillis;
    }

    @Override
    public void onSuccess(final Data data) {
        long now = System.currentTimeMillis();
        long used = now - startTime;
        // Waits only for the part of the minimum time not yet used: with delayMillis 500 and 200
        // ms elapsed the delay is 300, and after 800 ms it is 0.
        long delay = Math.max(delayMillis - used, 0);
        UICallbackExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs, so a cancel between posting and running drops the
                // result.
                if (callback != null) {
                    callback.onSuccess(data);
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
                }
            }
        }, delay);
    }
}
