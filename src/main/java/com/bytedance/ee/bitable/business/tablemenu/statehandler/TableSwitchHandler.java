/*
 * Bridges state-machine events to a UI callback for the table switch. Once register() has added
 * this object to the state machine's handler manager, open and close events become onShow and
 * onHide, and permission changes become a single edit-enabled flag. Each forward first reads the
 * callback from callbackRef and does nothing when that yields null, so events that arrive after
 * the callback is gone are dropped.
 */
package com.bytedance.ee.bitable.business.tablemenu.statehandler;

import com.bytedance.ee.bitable.business.base.statehandler.BaseHandler;
import com.bytedance.ee.bitable.business.base.statehandler.ICallback;
import com.bytedance.ee.bitable.common.statemachine.IStateMachine;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyPermissionHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUITableSwitchHandler;
import com.bytedance.ee.bitable.common.statemachine.model.PermissionInfo;

public class TableSwitchHandler extends BaseHandler<TableSwitchHandler.HandlerCallback> implements INotifyPermissionHandler, IUITableSwitchHandler {

    public TableSwitchHandler(IStateMachine iStateMachine, HandlerCallback handlerCallback) {
        super(iStateMachine, handlerCallback);
    }

    @Override
    public void openTableSwitch() {
        HandlerCallback handlerCallback = callbackRef.get();
        if (handlerCallback != null) {
            handlerCallback.onShow();
        }
    }

    @Override
    public void closeTableSwitch() {
        HandlerCallback handlerCallback = callbackRef.get();
        if (handlerCallback != null) {
            handlerCallback.onHide();
        }
    }

    /**
     * Must run before any events can arrive. The two casts choose the interface type under which
     * each registration is made, so the same object is registered once as a table-switch handler
     * and once as a permission handler.
     */
    public void register() {
        stateMachine.getHandlerManager().register((IUITableSwitchHandler) this);
        stateMachine.getHandlerManager().register((INotifyPermissionHandler) this);
    }

    @Override
    public void onPermissionChanged(PermissionInfo permissionInfo) {
        HandlerCallback handlerCallback = callbackRef.get();
        if (handlerCallback != null) {
            // Only the edit flag is forwarded; permissionInfo is dereferenced only when a
            // callback is present.
            handlerCallback.onPermissionChanged(permissionInfo.canEdit());
        }
    }

    /**
     * Implemented by the UI side; isEnable carries the value of PermissionInfo.canEdit().
     */
    public interface HandlerCallback extends ICallback {
        void onShow();
        void onHide();
        void onPermissionChanged(boolean isEnable);
    }
}
