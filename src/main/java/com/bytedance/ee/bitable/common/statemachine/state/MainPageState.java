package com.bytedance.ee.bitable.common.statemachine.state;

import android.os.Message;
import android.text.TextUtils;

import com.bytedance.ee.bitable.common.statemachine.BitableStateMachine;
import com.bytedance.ee.bitable.common.statemachine.StateController;

/**
 * The main page shows a table: the table list opens and closes on request, and picking another
 * table makes it the current one (its view, record and field selection cleared) and switches the
 * page to it.
 */
public class MainPageState extends BaseState {

    public MainPageState(BitableStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case StateController.MSG_OPEN_TABLE_LIST:
                openSwitchTable();
                return true;
            case StateController.MSG_CLOSE_TABLE_LIST:
                closeSwitchTable();
                return true;
            case StateController.MSG_SWITCH_TABLE: {
                String tableId = msg.getData().getString("table_id", "");
                closeSwitchTable();
                if (!TextUtils.isEmpty(tableId) && !isCurrentTable(tableId)) {
                    getStateMachine().clearTable();
                    getStateMachine().setTableId(tableId);
                    switchTable();
                }
                return true;
            }
            default:
                return super.handleMessage(msg);
        }
    }

    @Override
    public String getStateName() {
        return "main_page_state";
    }
}
