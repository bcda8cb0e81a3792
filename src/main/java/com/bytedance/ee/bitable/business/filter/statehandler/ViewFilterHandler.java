/*
 * Bridges the state machine's permission notifications to a UI callback: once registered with the
 * machine's handler manager, each PermissionInfo change is reduced to its edit flag and forwarded
 * to the callback if that callback is still available.
 */
package com.bytedance.ee.bitable.business.filter.statehandler;

import com.bytedance.ee.bitable.business.base.statehandler.BaseHandler;
import com.bytedance.ee.bitable.business.base.statehandler.ICallback;
import com.bytedance.ee.bitable.common.statemachine.IStateMachine;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyPermissionHandler;
import com.bytedance.ee.bitable.common.statemachine.model.PermissionInfo;

/**
 * @Description acl控制
 */
public class ViewFilterHandler extends BaseHandler<ViewFilterHandler.HandlerCallback> implements INotifyPermissionHandler {

    /**
     * Callback that receives only the edit flag from each permission change.
     */
    public interface HandlerCallback extends ICallback{

        void permissionChanged(boolean canRead);

    }


    public ViewFilterHandler(IStateMachine machine, HandlerCallback callback) {
        super(machine, callback);
    }

    /**
     * Must be called before any permission change reaches this handler; pair it with
     * unregisterPermissionListener so the manager stops calling it.
     */
    public void registerPermissionListener() {
        stateMachine.getHandlerManager().register(this);

    }

    public void unregisterPermissionListener() {
        stateMachine.getHandlerManager().unregister(this);

    }

    @Override
    public void onPermissionChanged(PermissionInfo data) {
        // callbackRef may yield null, and then the change is dropped without error.
        HandlerCallback callback = callbackRef.get();
        if (callback != null){
            callback.permissionChanged(data.canEdit());
        }
    }
}
