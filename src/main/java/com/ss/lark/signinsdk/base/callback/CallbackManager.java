package com.ss.lark.signinsdk.base.callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the callbacks a model has handed out, so that destroying the model cancels them all.
 * A callback added after cancel is cancelled at once.
 */
public class CallbackManager {
    private final List<ICancelable> mCallbacks = new ArrayList<>();
    private boolean mCanceled;

    public synchronized void add(ICancelable callback) {
        if (callback == null) {
            return;
        }
        if (mCanceled) {
            callback.cancel();
        } else {
            mCallbacks.add(callback);
        }
    }

    public synchronized void cancel() {
        mCanceled = true;
        for (ICancelable callback : mCallbacks) {
            callback.cancel();
        }
        mCallbacks.clear();
    }
}
