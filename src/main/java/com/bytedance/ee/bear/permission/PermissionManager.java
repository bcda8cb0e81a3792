package com.bytedance.ee.bear.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions. Permissions an activity still lacks are asked of the user; the
 * handler gets whether all of them are granted now.
 */
public class PermissionManager {
    static final int REQUEST_CODE = 0x5045;

    public void checkPermissions(Context context, String[] permissions, IPermissionResultHandler handler) {
        List<String> missing = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (!missing.isEmpty() && context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), REQUEST_CODE);
        }
        if (handler != null) {
            handler.handlePermissionResult(missing.isEmpty());
        }
    }
}
