package com.bytedance.ee.bitable.common.statemachine.state;

import android.os.Message;

import com.bytedance.ee.bitable.common.statemachine.BitableStateMachine;

/**
 * Something others did made the open part of the base go away (a table, view, record or field
 * deleted, the base changed under the user): the abnormal view shows, and messages are still
 * handled as in the base state.
 */
public class SynergyAbnormalState extends BaseState {

    public SynergyAbnormalState(BitableStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return AbnormalRequests.handle(this, msg) || super.handleMessage(msg);
    }

    @Override
    public String getStateName() {
        return "synergy_abnormal_state";
    }
}
