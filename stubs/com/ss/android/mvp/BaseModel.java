// Stands in for the maker's shared MVP base (com.ss.android.mvp): a model that cancels its callbacks on destroy.
package com.ss.android.mvp;

import com.ss.android.callback.CallbackManager;

/**
 * A model that keeps the callbacks of its pending requests and cancels them when it is destroyed,
 * so no answer reaches a screen that is gone.
 */
public class BaseModel implements IModel {
    private final CallbackManager callbackManager = new CallbackManager();

    @Override
    public void create() {
    }

    @Override
    public void destroy() {
        callbackManager.cancel();
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }
}
