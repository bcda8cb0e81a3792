/*
 * Lets the field setup screen follow edit permission. init registers with the state machine's
 * handler manager and release unregisters. In between, each permission change reaches the callback
 * as a single canEdit flag.
 */
package com.bytedance.ee.bitable.business.fieldsetup;

import com.bytedance.ee.bitable.business.base.statehandler.BaseHandler;
import com.bytedance.ee.bitable.business.base.statehandler.ICallback;
import com.bytedance.ee.bitable.common.statemachine.IStateMachine;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyPermissionHandler;
import com.bytedance.ee.bitable.common.statemachine.model.PermissionInfo;

/**
 * Tells the field setup screen when the user may or may no longer edit the page, from init on.
 */
public class FieldSettingHandler extends BaseHandler<FieldSettingHandler.HandlerCallback> implements INotifyPermissionHandler {

    public interface HandlerCallback extends ICallback {
        void permissionChanged(boolean editable);
    }

    public FieldSettingHandler(IStateMachine stateMachine, HandlerCallback callback) {
        super(stateMachine, callback);
    }

    /**
     * Permission changes are not received before this call, and they keep coming until release.
     */
    public void init() {
        stateMachine.getHandlerManager().register(this);
    }

    public void release() {
        stateMachine.getHandlerManager().unregister(this);
    }

    @Override
    public void onPermissionChanged(PermissionInfo permissionInfo) {
        // The callback is read for each change. When it is gone, the change is dropped.
        HandlerCallback callback = callbackRef.get();
        if (callback != null) {
            // Only the edit flag reaches the screen; the rest of PermissionInfo is not passed on.
            callback.permissionChanged(permissionInfo.canEdit());
        }
    }
}
