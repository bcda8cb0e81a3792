package com.ss.android.vc.service.statemachine;

import android.os.Message;

/**
 * A state in a hierarchical machine. A message a state leaves unhandled is passed on to its
 * ancestor state.
 */
public interface IState {
    /**
     * Return values for processMessage; NOT_HANDLED defers the message to an ancestor state.
     */
    boolean NOT_HANDLED = false;
    boolean HANDLED = true;


    /**
     * Called when a state is entered.
     */
    void enter();

    /**
     * Called when a state is exited.
     */
    void exit();

    /**
     * Called when a message to be processed by the state machine.
     * @param msg to process
     * @return NOT_HANDLED if the state machine wishes to defer processing
     * of the message to a ancestor state, otherwise HANDLED
     */
    boolean processMessage(Message msg);

    /**
     * name of the state.
     */
    String getName();
}
