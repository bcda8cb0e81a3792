package com.ss.android.lark.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions: a() tells whether all the given permissions are granted.
 */
public class PermissionsUtils {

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
}
