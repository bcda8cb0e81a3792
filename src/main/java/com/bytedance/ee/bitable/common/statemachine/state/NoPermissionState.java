package com.bytedance.ee.bitable.common.statemachine.state;

import android.os.Message;

import com.bytedance.ee.bitable.common.statemachine.BitableStateMachine;

/**
 * The user may not see the base. Only a permission change is heard: once the base may be seen
 * again, the abnormal view closes and the machine goes back to the main page.
 */
public class NoPermissionState extends BaseState {

    public NoPermissionState(BitableStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (AbnormalRequests.handle(this, msg)) {
            return true;
        }
        if (msg.what == 226000) {
            if (getStateMachine().getPermission().canView()) {
                closeAbnormalView(3);
                notifyPermissionChange();
                getStateMachine().transitionTo(MainPageState.class);
            }
            return true;
        }
        return false;
    }

    @Override
    public String getStateName() {
        return "no_permission_state";
    }
}
