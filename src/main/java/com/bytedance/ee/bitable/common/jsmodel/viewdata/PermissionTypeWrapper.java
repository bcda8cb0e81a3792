/*
 * Wraps the permission-change message as received and gives out only the base token it names, read
 * from the message on each call.
 */
package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.DataOuterClass;

/**
 * The permissions of a base changed.
 */
public class PermissionTypeWrapper {
    private final DataOuterClass.PermissionType permissionType;

    public PermissionTypeWrapper(DataOuterClass.PermissionType permissionType) {
        this.permissionType = permissionType;
    }

    public String getBaseToken() {
        return permissionType.getBaseToken();
    }
}
