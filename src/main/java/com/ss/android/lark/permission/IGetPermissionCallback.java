package com.ss.android.lark.permission;

/**
 * Result of asking the user for a runtime permission.
 */
public interface IGetPermissionCallback {
    void onGranted();

    void onDenied();
}
