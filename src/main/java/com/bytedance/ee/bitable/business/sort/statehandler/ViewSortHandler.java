/*
 * Forwards edit-permission changes to a single callback as a view-sort permission flag. The owner
 * calls registerPermissionHandler to start delivery through the state machine's handler manager
 * and unregisterPermissionHandler to stop it.
 */
package com.bytedance.ee.bitable.business.sort.statehandler;

import com.bytedance.ee.bitable.business.base.statehandler.BaseHandler;
import com.bytedance.ee.bitable.business.base.statehandler.ICallback;
import com.bytedance.ee.bitable.common.statemachine.IStateMachine;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyPermissionHandler;
import com.bytedance.ee.bitable.common.statemachine.model.PermissionInfo;

/**
 * Passes permission changes from the state machine's handler manager on to the callback, but
 * only between registerPermissionHandler and unregisterPermissionHandler.
 */
public class ViewSortHandler extends BaseHandler<ViewSortHandler.HandlerCallback> implements INotifyPermissionHandler {


    public interface HandlerCallback extends ICallback {

        void permissionChanged(boolean hasViewSortPermission);
    }

    public ViewSortHandler(IStateMachine stateMachine,
                           ViewSortHandler.HandlerCallback callback) {
        super(stateMachine, callback);
    }


    public void unregisterPermissionHandler() {
        stateMachine.getHandlerManager().unregister(this);
    }

    public void registerPermissionHandler() {
        stateMachine.getHandlerManager().register(this);
    }

    @Override
    public void onPermissionChanged(PermissionInfo permissionInfo) {
        // If callbackRef no longer yields a callback, the change is dropped rather than delivered.
        ViewSortHandler.HandlerCallback callback = callbackRef.get();
        if (callback == null) {
            return;
        }
        // permissionChanged receives true exactly when permissionInfo.canEdit() is true, so
        // view-sort permission follows the edit right.
        callback.permissionChanged(permissionInfo.canEdit());
    }
}
