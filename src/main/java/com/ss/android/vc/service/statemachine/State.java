package com.ss.android.vc.service.statemachine;

import android.os.Message;

/**
 * A state of a {@link StateMachine}: nothing on enter and exit, no message handled.
 */
public class State implements IState {

    protected State() {
    }

    @Override
    public void enter() {
    }

    @Override
    public void exit() {
    }

    @Override
    public boolean processMessage(Message msg) {
        return NOT_HANDLED;
    }

    @Override
    public String getName() {
        String name = getClass().getName();
        int lastDollar = name.lastIndexOf('$');
        return name.substring(lastDollar + 1);
    }
}
