package com.bytedance.ee.bitable.business.mainpage.permission;

/**
 * Hears that the user may read the base and its page was made.
 */
public interface IPermissionCallback {
    void onGranted();
}
