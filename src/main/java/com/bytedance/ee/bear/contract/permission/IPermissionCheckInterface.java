package com.bytedance.ee.bear.contract.permission;

/**
 * An activity that wants the runtime permissions checked when it is created.
 */
public interface IPermissionCheckInterface {
    boolean onNeedCheckPermission();
}
