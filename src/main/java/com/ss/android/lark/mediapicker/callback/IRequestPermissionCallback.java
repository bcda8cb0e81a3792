package com.ss.android.lark.mediapicker.callback;

public interface IRequestPermissionCallback {
    /**
     * @param granted true when every permission asked for is granted
     */
    void onPermissionResult(boolean granted);
}
