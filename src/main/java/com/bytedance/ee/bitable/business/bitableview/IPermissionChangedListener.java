package com.bytedance.ee.bitable.business.bitableview;

import com.bytedance.ee.bitable.common.statemachine.model.PermissionInfo;

/**
 * Hears that the user's permission on the open base changed: whether they may edit, and the whole
 * permission.
 */
public interface IPermissionChangedListener {

    void onPermissionChanged(boolean isEditable);

    void onPermissionChanged(PermissionInfo permissionInfo);
}
