/*
 * Relays state-machine events about the view switcher and edit permission to a HandlerCallback.
 * closeViewSwitch becomes onViewSwitched, openViewSwitch passes its flag on, and a permission
 * change is reduced to its canEdit value. registerListeners adds this object to the machine's
 * handler manager under both handler interfaces.
 */
package com.bytedance.ee.bitable.business.viewmenu.statehandler;

import com.bytedance.ee.bitable.business.base.statehandler.BaseHandler;
import com.bytedance.ee.bitable.business.base.statehandler.ICallback;
import com.bytedance.ee.bitable.common.statemachine.IStateMachine;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyPermissionHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUIViewSwitchHandler;
import com.bytedance.ee.bitable.common.statemachine.model.PermissionInfo;

public class ViewSwitchHandler extends BaseHandler<ViewSwitchHandler.HandlerCallback> implements
        INotifyPermissionHandler, IUIViewSwitchHandler {
    public ViewSwitchHandler(IStateMachine machine, HandlerCallback callback) {
        super(machine, callback);
    }

    @Override
    public void closeViewSwitch() {
        // Each event re-reads callbackRef and is silently dropped when it yields null.
        HandlerCallback cb = callbackRef.get();
        if (cb != null) {
            cb.onViewSwitched();
        }
    }

    @Override
    public void openViewSwitch(boolean enable) {
        HandlerCallback cb = callbackRef.get();
        if (cb != null) {
            cb.onSwitchEnabledChanged(enable);
        }
    }

    @Override
    public void onPermissionChanged(PermissionInfo permissionInfo) {
        HandlerCallback cb = callbackRef.get();
        if (cb != null) {
            cb.onPermissionChanged(permissionInfo.canEdit());
        }
    }

    public void registerListeners() {
        // The casts choose which handler interface each registration uses, so this object is
        // registered once for each role.
        stateMachine.getHandlerManager().register((IUIViewSwitchHandler) this);
        stateMachine.getHandlerManager().register((INotifyPermissionHandler) this);
    }

    public interface HandlerCallback extends ICallback {
        void onViewSwitched();

        void onSwitchEnabledChanged(boolean isEnabled);

        void onPermissionChanged(boolean isEnable);
    }
}
