/*
 * Passes record-edit state machine notifications on to a HandlerCallback. registerListeners adds
 * this object to the state machine's handler manager under five handler interfaces, and
 * unregisterListeners removes the same five. Field changes and record updates both lead to
 * updateRecordData. Deletion of the current record, permission changes reduced to canEdit, and
 * delete begin or end events go through one-to-one, and the remaining notifications are ignored.
 * Every forward reads callbackRef at the time of the call and does nothing when it yields null.
 */
package com.bytedance.ee.bitable.business.recordcard;

import com.bytedance.ee.bitable.business.base.statehandler.BaseHandler;
import com.bytedance.ee.bitable.business.base.statehandler.ICallback;
import com.bytedance.ee.bitable.common.statemachine.IConstants;
import com.bytedance.ee.bitable.common.statemachine.IStateMachine;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyFieldHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyPermissionHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyRecordHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUINonsupportHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUIRecordEditHandler;
import com.bytedance.ee.bitable.common.statemachine.model.PermissionInfo;

public class RecordEditHandler extends BaseHandler<RecordEditHandler.HandlerCallback> implements INotifyFieldHandler, INotifyPermissionHandler,
        INotifyRecordHandler, IUINonsupportHandler, IUIRecordEditHandler {

    public RecordEditHandler(IStateMachine stateMachine, HandlerCallback callback) {
        super(stateMachine, callback);
    }

    /**
     * Receiver of the forwarded events; only the methods below are called, and each at most once
     * per notification.
     */
    public interface HandlerCallback extends ICallback {
        void updateRecordData();

        void currentRecordDeleted();

        void permissionChanged(boolean editable);

        void deleteRecordBegin(String recordId);

        void deleteRecordEnd(String recordId, boolean succeed);
    }

    public void unregisterListeners() {
        // The casts pick which handler manager overload runs; since this class implements all five
        // interfaces, each cast removes one role.
        stateMachine.getHandlerManager().unregister((INotifyRecordHandler) this);
        stateMachine.getHandlerManager().unregister((INotifyFieldHandler) this);
        stateMachine.getHandlerManager().unregister((INotifyPermissionHandler) this);
        stateMachine.getHandlerManager().unregister((IUIRecordEditHandler) this);
        stateMachine.getHandlerManager().unregister((IUINonsupportHandler) this);
    }

    public void registerListeners() {
        // Mirrors unregisterListeners interface for interface, so calling both leaves no
        // registration behind.
        stateMachine.getHandlerManager().register((INotifyRecordHandler) this);
        stateMachine.getHandlerManager().register((INotifyFieldHandler) this);
        stateMachine.getHandlerManager().register((INotifyPermissionHandler) this);
        stateMachine.getHandlerManager().register((IUIRecordEditHandler) this);
        stateMachine.getHandlerManager().register((IUINonsupportHandler) this);
    }

    @Override
    public void onOperationResult(String columnName, String desc, String revertId, String strategy, int errorCode, boolean success) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onFieldsChanged() {
        HandlerCallback callback = this.callbackRef.get();
        if (callback != null) {
            callback.updateRecordData();
        }
    }

    @Override
    public void onRecordUpdated(IConstants.RecordUpdateType recordUpdateType, String fieldId) {
        HandlerCallback callback = this.callbackRef.get();
        if (callback != null) {
            callback.updateRecordData();
        }
    }

    @Override
    public void onCurrentRecordDeleted() {
        HandlerCallback callback = this.callbackRef.get();
        if (callback != null) {
            callback.currentRecordDeleted();
        }
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onPermissionChanged(PermissionInfo permissionInfo) {
        HandlerCallback callback = this.callbackRef.get();
        if (callback != null) {
            // permissionInfo is dereferenced without a check, and only its canEdit value reaches
            // the callback.
            callback.permissionChanged(permissionInfo.canEdit());
        }
    }

    @Override
    public void onAuthenticityChanged(boolean authenticity) {

    }

    @Override
    public void onPreEditStatusChanged(boolean inPreEditStatus) {

    }

    @Override
    public void onEditableChanged(boolean isEditable) {

    }

    @Override
    public void onDeleteRecordBegin(String recordId) {
        // The record id is passed through unchanged, so the callback can match begin and end for
        // the same record.
        HandlerCallback callback = this.callbackRef.get();
        if (callback != null) {
            callback.deleteRecordBegin(recordId);
        }
    }

    @Override
    public void onDeleteRecordEnd(String recordId, boolean succeed) {
        HandlerCallback callback = this.callbackRef.get();
        if (callback != null) {
            callback.deleteRecordEnd(recordId, succeed);
        }
    }
}
