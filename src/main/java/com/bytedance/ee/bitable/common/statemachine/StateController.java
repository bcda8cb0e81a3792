package com.bytedance.ee.bitable.common.statemachine;

import android.os.Bundle;

/**
 * What the screens ask of the page's state machine. Each request goes to the machine as a
 * message; the current state decides what happens and tells the screens through their handlers.
 */
public class StateController {
    public static final int MSG_OPEN_TABLE_LIST = 110001;
    public static final int MSG_CLOSE_TABLE_LIST = 110002;
    public static final int MSG_SWITCH_TABLE = 110003;

    private final BitableStateMachine stateMachine;

    StateController(BitableStateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }

    public void openTableList() {
        stateMachine.sendMessage(MSG_OPEN_TABLE_LIST, null);
    }

    public void closeTableList() {
        stateMachine.sendMessage(MSG_CLOSE_TABLE_LIST, null);
    }

    public void switchTable(String tableId) {
        Bundle data = new Bundle();
        data.putString("table_id", tableId);
        stateMachine.sendMessage(MSG_SWITCH_TABLE, data);
    }
}
