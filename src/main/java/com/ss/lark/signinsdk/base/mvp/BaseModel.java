package com.ss.lark.signinsdk.base.mvp;

import com.ss.lark.signinsdk.base.callback.CallbackManager;

/**
 * A model whose pending callbacks are cancelled when it is destroyed.
 */
public class BaseModel implements IModel {
    private final CallbackManager mCallbackManager = new CallbackManager();

    @Override
    public void create() {
    }

    @Override
    public void destroy() {
        mCallbackManager.cancel();
    }

    public CallbackManager getCallbackManager() {
        return mCallbackManager;
    }
}
