package com.bytedance.ee.bitable.business.base.statehandler;

import com.bytedance.ee.bitable.common.statemachine.IStateMachine;

import java.lang.ref.WeakReference;

/**
 * A handler registered with the page's state machine that hands its events on to a screen. The
 * screen is held weakly: once it is gone, events are dropped.
 */
public abstract class BaseHandler<T extends ICallback> {
    protected final IStateMachine stateMachine;
    protected final WeakReference<T> callbackRef;

    public BaseHandler(IStateMachine stateMachine, T callback) {
        this.stateMachine = stateMachine;
        this.callbackRef = new WeakReference<>(callback);
    }
}
