/*
 * Lets a caller get the outcome of an activity launch or a runtime-permission prompt through a
 * callback, using a UI-less fragment attached to the host activity. getHelperFragment finds or
 * adds that fragment under one tag. Each request stores its callback under its request code, and
 * the matching result override looks the code up, invokes the callback and drops the entry.
 */
package com.ss.android.lark.mediapicker.pickerview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import com.ss.android.lark.mediapicker.callback.IRequestPermissionCallback;
import com.ss.android.lark.mediapicker.callback.IRequestResultCallback;

/**
 * 主要目的就是能使用回调的方式，获得开启startActivityForResult，或者弹出权限提示框的结果
 */
public class PickerHelperFragment extends Fragment {

    /**
     * Used both to add and to look up the fragment, so repeated calls reuse one instance per
     * activity.
     */
    public static final String TAG = "PickerHelperFragment";

    /**
     * Keyed by request code; a second request with the same pending code replaces the earlier
     * callback.
     */
    private SparseArray<IRequestResultCallback> requestResultMap = new SparseArray<>(2);
    private SparseArray<IRequestPermissionCallback> requestPermissionMap = new SparseArray<>(2);

    /**
     * executePendingTransactions makes the add take effect before returning, so the caller can
     * start requests at once. On an exception, whatever was found so far is returned, which may be
     * null.
     */
    static PickerHelperFragment getHelperFragment(FragmentActivity activity) {
        PickerHelperFragment fragment = null;
        try {
            fragment = findStartPreviewFragment(activity);
            boolean isNewInstance = fragment == null;
            if (isNewInstance) {
                fragment = new PickerHelperFragment();
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .add(fragment, TAG)
                        .commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    private static PickerHelperFragment findStartPreviewFragment(FragmentActivity activity) {
        return (PickerHelperFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
    }

    public void startActivityForResult(Intent intent, int requestCode, IRequestResultCallback callback) {
        // Registered before launching so the result can be routed back to this callback.
        requestResultMap.put(requestCode, callback);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IRequestResultCallback resultCallback = requestResultMap.get(requestCode);
        if (resultCallback != null) {
            // Removed before invoking, so each stored callback fires at most once.
            requestResultMap.remove(requestCode);
            resultCallback.onResult(requestCode, resultCode, data);
        }
    }

    public void requestPermission(String[] permissions, int requestCode, IRequestPermissionCallback callback) {
        Context context = getContext();
        // Not attached to a context, so the request is reported as denied without prompting.
        if (context == null) {
            if (callback != null) callback.onPermissionResult(false);
            return;
        }
        boolean hasAllPermission = true;
        for (String per : permissions) {
            if (ActivityCompat.checkSelfPermission(context.getApplicationContext(), per) != PackageManager.PERMISSION_GRANTED) {
                hasAllPermission = false;
                break;
            }
        }
        // Everything already granted: the callback gets true synchronously and no dialog is shown.
        if (hasAllPermission) {
            if (callback != null) callback.onPermissionResult(true);
            return;
        }
        // A null callback is stored as-is, so the later result is looked up, found null and
        // ignored.
        requestPermissionMap.put(requestCode, callback);
        requestPermissions(permissions, requestCode);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        IRequestPermissionCallback permissionCallback = requestPermissionMap.get(requestCode);
        if (permissionCallback != null) {
            // An empty result array counts as denied; e.g. [GRANTED, DENIED] also gives false.
            boolean isAllowed = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllowed = false;
                    break;
                }
            }
            permissionCallback.onPermissionResult(isAllowed);
            requestPermissionMap.remove(requestCode);
        }
    }

}
