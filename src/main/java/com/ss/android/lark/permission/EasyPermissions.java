package com.ss.android.lark.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: hands the result of a permission request to the callbacks, split into the
 * permissions granted and those denied. (The method names are the short ones the callers use.)
 */
public class EasyPermissions {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * Result of a permission request: each receiver that is a PermissionCallbacks hears of the granted
     * permissions, then of the denied ones (each list only when not empty).
     */
    public static void a(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults,
                         Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (!(receiver instanceof PermissionCallbacks)) {
                continue;
            }
            if (!granted.isEmpty()) {
                ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
            }
        }
    }

    /**
     * Whether one of the denied permissions is denied for good ("don't ask again"): the system would
     * not show its request again, only the app's settings can grant it.
     */
    public static boolean a(@NonNull Fragment fragment, @NonNull List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!fragment.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /** Whether every one of the permissions is granted to the app. */
    public static boolean hasPermissions(Context context, @NonNull String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the system for the permissions from the fragment (its onRequestPermissionsResult hears the
     * answer); when every one is granted already, the fragment hears that at once. The rationale is
     * what the user is told the permissions are for.
     */
    public static void requestPermissions(@NonNull Fragment fragment, String rationale, int requestCode,
                                          @NonNull String... perms) {
        if (fragment.getActivity() != null && hasPermissions(fragment.getActivity(), perms)) {
            int[] granted = new int[perms.length];
            fragment.onRequestPermissionsResult(requestCode, perms, granted);
            return;
        }
        fragment.requestPermissions(perms, requestCode);
    }

    /**
     * The result of a permission request: as a(...), and when every permission is granted, each
     * receiver's method marked @AfterPermissionGranted with this request code runs.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, Object... receivers) {
        a(requestCode, permissions, grantResults, receivers);
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        for (Object receiver : receivers) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                AfterPermissionGranted mark = method.getAnnotation(AfterPermissionGranted.class);
                if (mark == null || mark.value() != requestCode || method.getParameterTypes().length != 0) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    method.invoke(receiver);
                } catch (Exception e) {
                    throw new RuntimeException("cannot run " + method.getName(), e);
                }
            }
        }
    }
}
