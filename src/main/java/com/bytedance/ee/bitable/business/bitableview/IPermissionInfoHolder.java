package com.bytedance.ee.bitable.business.bitableview;

import com.bytedance.ee.bitable.common.statemachine.model.PermissionInfo;

/**
 * Holds the permission the user has on the open page (the page's activity), for its view
 * fragments to read.
 */
public interface IPermissionInfoHolder {
    PermissionInfo getCurrentPermission();
}
