package com.bytedance.ee.bitable.business.bitableview;

import com.bytedance.ee.bitable.common.statemachine.model.PermissionInfo;

/**
 * Holds the user's current permission on the open base (null before it is known).
 */
public interface IPermissionInfoHolder {

    PermissionInfo getCurrentPermission();
}
