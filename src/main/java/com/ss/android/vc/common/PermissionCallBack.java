package com.ss.android.vc.common;

/**
 * This interface has a single method. isGranted is false when the permission was denied.
 */
public interface PermissionCallBack {
    /**
     * @param isGranted  user granted or not
     * */
    void permissionGranted(boolean isGranted);
}
