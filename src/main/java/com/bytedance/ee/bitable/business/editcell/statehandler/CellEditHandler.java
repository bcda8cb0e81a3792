/*
 * Bridges the state machine's cell-edit, field, permission and unsupported-content notifications
 * to a single HandlerCallback. registerListeners adds this object to the state machine's handler
 * registry under each of its four handler interfaces, and unregisterListeners removes all four, so
 * the two calls must be paired. The notify methods pass their data on only while mCallbackRef
 * still yields a callback; otherwise the notification is dropped without effect.
 */
package com.bytedance.ee.bitable.business.editcell.statehandler;

import com.bytedance.ee.bitable.business.base.statehandler.BaseHandler;
import com.bytedance.ee.bitable.business.base.statehandler.ICallback;
import com.bytedance.ee.bitable.common.statemachine.IStateMachine;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyFieldHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyPermissionHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUICellEditHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUINonsupportHandler;
import com.bytedance.ee.bitable.common.statemachine.model.PermissionInfo;

public class CellEditHandler extends BaseHandler<CellEditHandler.HandlerCallback>
        implements INotifyFieldHandler, INotifyPermissionHandler,
        IUICellEditHandler, IUINonsupportHandler {
    public CellEditHandler(IStateMachine stateMachine, HandlerCallback callback) {
        super(stateMachine, callback);
    }

    public void unregisterListeners() {
        // The casts select the registry overload for each interface, undoing the four
        // registrations made in registerListeners one by one so the registry stops calling this
        // object.
        mStateMachine.getHandlerRegistry().unregister((IUICellEditHandler) this);
        mStateMachine.getHandlerRegistry().unregister((INotifyPermissionHandler) this);
        mStateMachine.getHandlerRegistry().unregister((INotifyFieldHandler) this);
        mStateMachine.getHandlerRegistry().unregister((IUINonsupportHandler) this);
    }

    public void registerListeners() {
        // Registering one object under all four interfaces lets a single instance receive
        // cell-edit, permission, field and unsupported-content calls; call unregisterListeners
        // before dropping it, as ExceptionManager.attach does for its own handler.
        mStateMachine.getHandlerRegistry().register((IUICellEditHandler) this);
        mStateMachine.getHandlerRegistry().register((INotifyPermissionHandler) this);
        mStateMachine.getHandlerRegistry().register((INotifyFieldHandler) this);
        mStateMachine.getHandlerRegistry().register((IUINonsupportHandler) this);
    }

    @Override
    public void notifyEditCleared() {
        // mCallbackRef can yield null once the callback is gone, so every forwarding method checks
        // the result before calling it.
        HandlerCallback callback = mCallbackRef.get();
        if (callback != null) {
            callback.onEditCleared();
        }
    }

    @Override
    public void notifyFieldUpdated(String recordId, String fieldId, String extra, String msg, boolean allow) {
        HandlerCallback callback = mCallbackRef.get();
        if (callback != null) {
            // Arguments pass on by position: extra becomes the callback's value, msg its text and
            // allow its needSyncValue.
            callback.onFieldUpdated(recordId, fieldId, extra, msg, allow);
        }
    }

    @Override
    public void notifyValueChanged(String recordId, String fieldId) {
        HandlerCallback callback = mCallbackRef.get();
        if (callback != null) {
            callback.onValueChanged(recordId, fieldId);
        }
    }

    @Override
    public void notifyPermissionInfo(PermissionInfo info) {
        HandlerCallback callback = mCallbackRef.get();
        if (callback != null) {
            // Only the editable flag of the PermissionInfo reaches the callback; the rest of the
            // object is not used here.
            callback.onEditableChanged(info.isEditable());
        }
    }

    @Override
    public void notifyPermissionChanged(boolean hasDelPermission) {
        HandlerCallback callback = mCallbackRef.get();
        if (callback != null) {
            callback.onPermissionChanged(hasDelPermission);
        }
    }

    @Override
    public void onCooperateExceptionChanged(boolean hasCooperateException) {
    }

    @Override
    public void onSynergyAbnormalChanged(boolean synergyAbnormalType) {
    }

    @Override
    public void showNonsupport() {

    }

    @Override
    public void hideNonsupport() {

    }


    public interface HandlerCallback extends ICallback {
        void onFieldUpdated(String recordId, String fieldId, String value, String text, boolean needSyncValue);

        void onEditableChanged(boolean enable);

        void onValueChanged(String recordId, String fieldId);

        void onPermissionChanged(boolean hasPermission);

        void onEditCleared();
    }
}
