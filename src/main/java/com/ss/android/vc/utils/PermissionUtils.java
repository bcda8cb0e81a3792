/*
 * Routes camera and microphone permission requests through an injected IVideoChatPermission when
 * one is set, and otherwise falls back to EasyPermissions with this module's own rationale
 * strings. The handler is a static shared by all callers, so setVideoChatPermission must run
 * before a request for the override to take effect. The check methods always ask EasyPermissions
 * directly and ignore the handler.
 */
package com.ss.android.vc.utils;

import android.Manifest;
import android.app.Activity;

import com.ss.android.vc.R;
import com.ss.android.vc.base.permission.EasyPermissions;
import com.ss.android.vc.common.IVideoChatPermission;
import com.ss.android.vc.common.PermissionCallBack;

public class PermissionUtils {

    /**
     * Null until setVideoChatPermission is called; setting it back to null restores the
     * EasyPermissions fallback.
     */
    private static IVideoChatPermission videoChatPermission;

    public static void setVideoChatPermission(IVideoChatPermission videoChatPermission) {
        PermissionUtils.videoChatPermission = videoChatPermission;
    }

    public static void requestCameraPermission(Activity activity, PermissionCallBack callBack){
        if (videoChatPermission != null) {
            videoChatPermission.checkCameraPermission(activity, callBack);
        } else {
            EasyPermissions.requestPermission(activity, Manifest.permission.CAMERA,
                    activity.getString(R.string.no_camera_permission),
                    activity.getString(R.string.request_camera_permission),
                    callBack);
        }
    }

    public static void requestRecordPermission(Activity activity, PermissionCallBack callBack){
        if (videoChatPermission != null) {
            videoChatPermission.checkAudioPermission(activity, callBack);
        } else {
            EasyPermissions.requestPermission(activity, Manifest.permission.RECORD_AUDIO,
                    activity.getString(R.string.no_record_permission),
                    activity.getString(R.string.request_record_permission),
            callBack);
        }
    }

    public static boolean checkCameraPermission(Activity activity) {
        return EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA);
    }

    public static boolean checkRecordPermission(Activity activity) {
        return EasyPermissions.hasPermissions(activity, Manifest.permission.RECORD_AUDIO);
    }

}
