/*
 * Cell editing state: on its own code it closes the cell editor, and otherwise it defers to
 * BaseState. When the record or field being edited is deleted, it first tells the record or field
 * handlers, shows abnormal type 12 and moves to SynergyAbnormalState. It then lets the base clear
 * the record and field selection.
 */
package com.bytedance.ee.bitable.common.statemachine.state;

import android.os.Message;

import com.bytedance.ee.bitable.common.statemachine.BitableStateMachine;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyFieldHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyRecordHandler;

import java.util.List;

public class CellEditState extends BaseState {

    public CellEditState(BitableStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The close runs later on the main thread, while onCellEditClosed runs at once.
            case 112001: {
                closeCellEdit();
                getStateMachine().onCellEditClosed();
                return true;
            }
            default:
                return super.handleMessage(msg);
        }
    }


    @Override
    protected void notifyRecordDelete(String tableId, String recordId, boolean current) {
        // Posted before showAbnormal's own post, so handlers hear of the deletion before the
        // abnormal view appears.
        if (current) {
            List<INotifyRecordHandler> recordHandlerList = getStateMachine().getHandlerManager().getRecordHandlers();
            postToMain(() -> {
                for (INotifyRecordHandler r : recordHandlerList) {
                    r.onCurrentRecordDeleted();
                }
            });
            showAbnormal(12);
            getStateMachine().transitionTo(SynergyAbnormalState.class);
        }

        // The base still runs: it clears the record and field and, because current is true, skips
        // the list update.
        super.notifyRecordDelete(tableId, recordId, current);
    }

    @Override
    protected void notifyFieldDelete(String tableId, String fieldId, boolean current) {
        if (current) {
            List<INotifyFieldHandler> fieldHandlerList = getStateMachine().getHandlerManager().getFieldHandlers();
            postToMain(() -> {
                for (INotifyFieldHandler r : fieldHandlerList) {
                    r.onCurrentFieldDeleted();
                }
            });
            showAbnormal(12);
            getStateMachine().transitionTo(SynergyAbnormalState.class);
        }

        // Same sequence as the record case, with onCurrentFieldDeleted.
        super.notifyFieldDelete(tableId, fieldId, current);
    }

    @Override
    public String getStateName() {
        // A fixed name instead of one derived from the class name.
        return "cell_edit_state";
    }
}
