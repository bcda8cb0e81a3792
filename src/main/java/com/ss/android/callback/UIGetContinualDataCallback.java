package com.ss.android.callback;

import com.ss.android.callback.Entity.ErrorResult;

/**
 * Get data callback that executes on the main thread when data arrives and stays active afterwards.
 * If the callback was canceled, the call will do nothing.
 */
public final class UIGetContinualDataCallback<Data> extends CancelableCallback<IGetDataCallback<Data>> implements IGetDataCallback<Data> {

    /**
     * Every result is delivered on the main thread until cancel() is called. Delivery never
     * cancels this callback itself.
     */
    public UIGetContinualDataCallback(final IGetDataCallback<Data> callback) {
        super(callback);
    }

    @Override
    public void onSuccess(final Data data) {
        // Runs inline when already on the main thread, otherwise it is posted.
        UICallbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Read when the runnable runs, so a cancel between posting and running drops the
                // result.
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    @Override
    public void onError(final ErrorResult error) {
        UICallbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }
}
