package com.bytedance.ee.bear.contract;

/**
 * Hands a screen's delete callback to the list service: the wrapper is the binder form of the
 * callback (BinderIDeleteDocCallback.Stub, so it also crosses processes) and passes each event on
 * to the wrapped one.
 */
public class DeleteDocCallbackWrapper extends BinderIDeleteDocCallback.Stub {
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
}
