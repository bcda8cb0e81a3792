package com.bytedance.ee.bitable.common.statemachine.google;

import android.os.Message;

/**
 * A state of the page's state machine, in the manner of the platform's hierarchical state
 * machine: entered and left on transitions, and asked to handle each message while current.
 */
public abstract class BaseGoogleState {

    public void onEnter() {
    }

    public void onExit() {
    }

    /**
     * Returns true when the state handled the message.
     */
    public boolean handleMessage(Message msg) {
        return false;
    }

    public String getStateName() {
        String name = getClass().getName();
        return name.substring(name.lastIndexOf('$') + 1);
    }
}
