package com.ss.android.vc.common;

import android.app.Activity;

/**
 * Results come back through PermissionCallBack, not as a return value, so callers must continue
 * inside the callback.
 */
public interface IVideoChatPermission {

    /**
     * 摄像头权限检查
     *
     * @param context
     * @param callback call back after permission check we will call back to the caller
     */
    void checkCameraPermission(Activity context, PermissionCallBack callback);

    void checkAudioPermission(Activity context, PermissionCallBack callback);
}
