package com.ss.android.lark.app.init.task;

import android.content.Context;

/**
 * A launch task that runs on the thread pool. Subclasses override launch, or execute (which launch
 * calls).
 */
public abstract class AsyncLaunchTask extends AbstractLaunchTask {
    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void launch(Context context) {
        execute(context);
    }

    public void execute(Context context) {
    }
}
