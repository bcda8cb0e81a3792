/*
 * Base for callbacks that can be canceled: cancel sets the flag and drops the wrapped callback, so
 * subclasses that check for null stop forwarding.
 */
package com.ss.android.callback;

public abstract class CancelableCallback<T extends ICallback> implements ICancelableCallback {
    private boolean canceled;
    protected T callback;

    public CancelableCallback() {
        canceled = false;
    }

    public CancelableCallback(T callback) {
        canceled = false;
        this.callback = callback;
    }

    @Override
    public void cancel() {
        canceled = true;
        callback = null;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }
}
