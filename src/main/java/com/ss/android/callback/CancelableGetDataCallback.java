/*
 * Forwards the first success or error to the wrapped callback, on the calling thread, then cancels
 * itself.
 */
package com.ss.android.callback;

import com.ss.android.callback.Entity.ErrorResult;

public class CancelableGetDataCallback<Data> extends CancelableCallback<IGetDataCallback<Data>> implements IGetDataCallback<Data> {

    public CancelableGetDataCallback(IGetDataCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(Data data) {
        // After cancel the field is null, so a second result is dropped instead of reaching the
        // wrapped callback.
        if (callback != null) {
            callback.onSuccess(data);
            cancel();
        }
    }

    @Override
    public void onError(ErrorResult errorResult) {
        if (callback != null) {
            callback.onError(errorResult);
            cancel();
        }
    }
}
