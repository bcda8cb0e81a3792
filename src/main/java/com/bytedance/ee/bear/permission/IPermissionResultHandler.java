package com.bytedance.ee.bear.permission;

/**
 * Receives whether the permissions asked of PermissionManager are granted.
 */
public interface IPermissionResultHandler {
    void handlePermissionResult(boolean isGrant);
}
