package com.bytedance.ee.bear.contract.permission;

/**
 * Receives whether the requested permissions are granted.
 */
public interface IPermissionResultInterface {
    void onCheckResult(boolean isGrant);
}
