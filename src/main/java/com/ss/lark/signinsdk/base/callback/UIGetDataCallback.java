/*
 * Passes the first result, from any thread, to the wrapped callback on the main thread, running it
 * at once when already there and posting it otherwise. Each delivery cancels the wrapper before
 * calling through, so later results and any arriving after cancel find mCanceled set and are
 * dropped.
 */
package com.ss.lark.signinsdk.base.callback;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands a result to the wrapped callback on the main thread, once. After cancel (the screen that
 * asked for it is gone) results are dropped.
 */
public class UIGetDataCallback<T> implements IGetDataCallback<T>, ICancelable {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private volatile IGetDataCallback<T> mCallback;
    private volatile boolean mCanceled;

    public UIGetDataCallback(IGetDataCallback<T> callback) {
        mCallback = callback;
    }

    @Override
    public void onSuccess(final T data) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                IGetDataCallback<T> callback = mCallback;
                if (!mCanceled && callback != null) {
                    // Cancelling before the call means a second result already posted is ignored,
                    // even if this callback throws.
                    cancel();
                    callback.onSuccess(data);
                }
            }
        });
    }

    @Override
    public void onError(final ErrorResult error) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                IGetDataCallback<T> callback = mCallback;
                if (!mCanceled && callback != null) {
                    cancel();
                    callback.onError(error);
                }
            }
        });
    }

    @Override
    public void cancel() {
        mCanceled = true;
        // Dropping the reference lets the wrapped callback be collected while results may still be
        // queued.
        mCallback = null;
    }

    @Override
    public boolean isCanceled() {
        return mCanceled;
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }
}
