package com.bytedance.ee.bitable.common.statemachine.handler;

import com.bytedance.ee.bitable.common.statemachine.model.PermissionInfo;

/**
 * Hears a change of the user's permission on the open document.
 */
public interface INotifyPermissionHandler {

    void onPermissionChanged(PermissionInfo permissionInfo);

    default void onPermissionLoaded() {
    }
}
