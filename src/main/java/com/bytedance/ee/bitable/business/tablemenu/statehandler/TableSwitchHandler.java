package com.bytedance.ee.bitable.business.tablemenu.statehandler;

import com.bytedance.ee.bitable.business.base.statehandler.BaseHandler;
import com.bytedance.ee.bitable.business.base.statehandler.ICallback;
import com.bytedance.ee.bitable.common.statemachine.IStateMachine;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyPermissionHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUITableSwitchHandler;
import com.bytedance.ee.bitable.common.statemachine.model.PermissionInfo;

/**
 * Forwards table-switch and permission notifications from the state machine to a UI callback read
 * through callbackRef; each notification is dropped when that reference yields null.
 */
public class TableSwitchHandler extends BaseHandler<TableSwitchHandler.HandlerCallback> implements INotifyPermissionHandler, IUITableSwitchHandler {

    public TableSwitchHandler(IStateMachine iStateMachine, HandlerCallback handlerCallback) {
        super(iStateMachine, handlerCallback);
    }

    @Override
    public void showTableSwitch() {
        HandlerCallback handlerCallback = callbackRef.get();
        if (handlerCallback != null) {
            handlerCallback.onShow();
        }
    }

    @Override
    public void hideTableSwitch() {
        HandlerCallback handlerCallback = callbackRef.get();
        if (handlerCallback != null) {
            handlerCallback.onHide();
        }
    }

    /**
     * Registers this single instance under both handler roles.
     */
    public void register() {
        stateMachine.getHandlerRegistry().registerTableSwitchHandler((IUITableSwitchHandler) this);
        stateMachine.getHandlerRegistry().registerPermissionHandler((INotifyPermissionHandler) this);
    }

    @Override
    public void notifyPermission(PermissionInfo permissionInfo) {
        HandlerCallback handlerCallback = callbackRef.get();
        if (handlerCallback != null) {
            // Only the enable flag is forwarded; permissionInfo is dereferenced only when a
            // callback is present.
            handlerCallback.onPermissionChanged(permissionInfo.isEnable());
        }
    }

    public interface HandlerCallback extends ICallback {
        void onShow();
        void onHide();
        void onPermissionChanged(boolean isEnable);
    }
}
