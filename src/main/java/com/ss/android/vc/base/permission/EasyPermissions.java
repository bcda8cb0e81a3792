package com.ss.android.vc.base.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ss.android.vc.common.PermissionCallBack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions of the call screens: whether they are granted, and asking for one. The
 * answer of a request comes to the activity's onRequestPermissionsResult, which hands it here; the
 * callback of the pending request then hears whether it was granted.
 */
public class EasyPermissions {
    private static final int REQUEST_CODE = 0x7c01;
    private static WeakReference<PermissionCallBack> sPendingCallBack;
    private static PermissionCallBack sPendingCallBackHolder;

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Answers at once when the permission is held; otherwise asks the user. The two texts explain
     * the permission when it was denied before and when it is asked.
     */
    public static void requestPermission(Activity activity, String perm, String deniedRationale, String rationale,
                                         PermissionCallBack callBack) {
        if (hasPermissions(activity, perm)) {
            if (callBack != null) {
                callBack.permissionGranted(true);
            }
            return;
        }
        sPendingCallBack = new WeakReference<>(callBack);
        sPendingCallBackHolder = callBack;
        activity.requestPermissions(new String[]{perm}, REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object receiver) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (receiver instanceof PermissionCallbacks) {
            if (!granted.isEmpty()) {
                ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
            }
        }
        if (requestCode == REQUEST_CODE && sPendingCallBack != null) {
            PermissionCallBack callBack = sPendingCallBack.get();
            sPendingCallBack = null;
            sPendingCallBackHolder = null;
            if (callBack != null) {
                callBack.permissionGranted(denied.isEmpty() && !granted.isEmpty());
            }
        }
    }

    public static void clearCallBackRef() {
        sPendingCallBack = null;
        sPendingCallBackHolder = null;
    }
}
