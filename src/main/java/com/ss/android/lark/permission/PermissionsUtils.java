package com.ss.android.lark.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions: a() tells whether all the given permissions are granted; the request
 * methods ask the user for those not granted yet and answer through the callback.
 */
public class PermissionsUtils {

    /**
     * Set when the storage permission has been asked for; callers clear it to ask again.
     */
    public static boolean isRequested;

    public static boolean a(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reading and writing the device's contacts.
     */
    public static void requestContactsPermission(Activity activity, IGetPermissionCallback callback) {
        requestAll(activity, callback, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    /**
     * Reading and writing files on the device's storage.
     */
    public static void requestPermission(Activity activity, IGetPermissionCallback callback) {
        isRequested = true;
        requestAll(activity, callback, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Whether the camera may be used.
     */
    public static boolean hasCameraPermission(Context context) {
        return a(context, Manifest.permission.CAMERA);
    }

    /**
     * Whether files on the device's storage can be read and written.
     */
    public static boolean hasStoragePermission(Context context) {
        return a(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The storage permission, asked as requestPermission asks it.
     */
    public static void requestStoragePermission(Activity activity, IGetPermissionCallback callback) {
        requestPermission(activity, callback);
    }

    private static void requestAll(Activity activity, IGetPermissionCallback callback, String... permissions) {
        if (a(activity, permissions)) {
            callback.onGranted();
            return;
        }
        if (activity == null || activity.isFinishing()) {
            callback.onDenied();
            return;
        }
        PermissionRequestFragment.request(activity, permissions, callback);
    }
}
