package com.ss.android.callback;

import com.ss.android.callback.Entity.ErrorResult;

/**
 * The default implementation of get data callback. When the data arrived, the callback will execute at main thread
 * and then be canceled. If the callback was canceled, the call will do nothing.
 */
public class UIGetDataCallback<Data> extends CancelableCallback<IGetDataCallback<Data>> implements IGetDataCallback<Data> {

    /**
     * Without a wrapped callback, results go to handleSuccess or handleError, which subclasses
     * override.
     */
    public UIGetDataCallback() {
        super();
    }

    public UIGetDataCallback(final IGetDataCallback<Data> callback) {
        super(callback);
    }

    public void handleSuccess(Data data) {
        // do nothing
    }

    public void handleError(ErrorResult error) {
        // do nothing
    }

    @Override
    public final void onSuccess(final Data data) {
        UICallbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread when the runnable runs. A cancel after posting drops
                // the result, and only the first result is ever delivered.
                if (!isCanceled()) {
                    // A wrapped callback takes precedence. The handle hooks run only when there is
                    // none.
                    if (callback != null) {
                        callback.onSuccess(data);
                    } else {
                        handleSuccess(data);
                    }
                    // Cancel after delivery, so a later onSuccess or onError is dropped.
                    cancel();
                }
            }
        });
    }

    @Override
    public final void onError(final ErrorResult error) {
        UICallbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (!isCanceled()) {
                    if (callback != null) {
                        callback.onError(error);
                    } else {
                        handleError(error);
                    }

                    cancel();
                }
            }
        });
    }
}
