package com.bytedance.ee.bitable.common.statemachine;

/**
 * The state machine of one open bitable page: the handlers of the screens register with its
 * handler manager and hear its changes from there.
 */
public interface IStateMachine {

    HandlerManager getHandlerManager();

    StateController getController();

    String getBaseToken();

    String getCurrentTableId();

    String getCurrentViewId();
}
