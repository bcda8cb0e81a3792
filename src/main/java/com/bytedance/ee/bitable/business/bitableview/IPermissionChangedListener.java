package com.bytedance.ee.bitable.business.bitableview;

import com.bytedance.ee.bitable.common.statemachine.model.PermissionInfo;

/**
 * Told when the user may or may no longer edit the page; a listener that keeps the whole
 * permission hears it too.
 */
public interface IPermissionChangedListener {
    void onPermissionChanged(boolean isEditable);

    default void onPermissionChanged(PermissionInfo permissionInfo) {
    }
}
