package com.bytedance.ee.bitable.business.recordcard;

import android.os.Message;

/**
 * A state of a {@link RecordCardStateMachine}: entered and left on transitions, and asked to handle
 * each message while it (or a child of it) is current. A state that does not handle a message
 * returns false and its parent is asked.
 */
public abstract class RecordCardBaseState {

    public void enter() {
    }

    public void exit() {
    }

    public boolean processMessage(Message msg) {
        return false;
    }

    public String getName() {
        String name = getClass().getName();
        return name.substring(name.lastIndexOf('$') + 1);
    }
}
