/*
 * Asks the user for a set of permissions through a view-less fragment added to an activity.
 * request stores the permissions and callback on a new fragment and adds it. onStart sends the
 * system request once the fragment is started, and onRequestPermissionsResult turns the answer
 * into one granted or denied call and removes the fragment.
 */
package com.ss.android.lark.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

/**
 * A fragment without a view that asks the activity's user for permissions and hands the answer to
 * its callback, then takes itself away.
 */
public class PermissionRequestFragment extends Fragment {
    private static final int REQUEST_CODE = 0x5051;
    private static final String TAG = "PermissionRequestFragment";

    private String[] mPermissions;
    private IGetPermissionCallback mCallback;

    static void request(Activity activity, String[] permissions, IGetPermissionCallback callback) {
        PermissionRequestFragment fragment = new PermissionRequestFragment();
        fragment.mPermissions = permissions;
        fragment.mCallback = callback;
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The permissions are cleared after asking, so a later onStart on the same fragment does
        // not ask again. A fragment the system recreates has no permissions or callback, so it
        // asks nothing.
        if (mPermissions != null) {
            requestPermissions(mPermissions, REQUEST_CODE);
            mPermissions = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An empty result, as when the request is interrupted, counts as denied; otherwise one
        // denial makes the whole answer denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        // The callback is taken and cleared before the fragment is removed, so it is called at
        // most once, after the removal is committed.
        IGetPermissionCallback callback = mCallback;
        mCallback = null;
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (callback != null) {
            if (granted) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        }
    }
}
