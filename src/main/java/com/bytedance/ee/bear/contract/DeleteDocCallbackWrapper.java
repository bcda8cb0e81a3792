package com.bytedance.ee.bear.contract;

import android.app.Application;

/**
 * Hands a screen's delete callback to the list service: the wrapper is the binder-able callback
 * (AbsIDeleteDocCallback) and passes each event on to the wrapped one.
 */
public class DeleteDocCallbackWrapper extends AbsIDeleteDocCallback {
    private final ListDataService.IDeleteDocCallback callback;

    public DeleteDocCallbackWrapper(ListDataService.IDeleteDocCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        callback.onPreExecute();
    }

    @Override
    public void onOfflinePostExecute(boolean success) {
        callback.onOfflinePostExecute(success);
    }

    @Override
    public void onPostExecuteSuccess() {
        callback.onPostExecuteSuccess();
    }

    @Override
    public void onPostExecuteFail() {
        callback.onPostExecuteFail();
    }

    // A callback object has no start-up or shut-down work of its own.
    @Override
    public void init(Application application) {
    }

    @Override
    public void lazyInit(Application application) {
    }

    @Override
    public void destroy() {
    }
}
