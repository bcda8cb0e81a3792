/*
 * Connects the location handlers to runtime permission requests made through a support Fragment.
 * requestPermission queues a runnable and issues a request with code 1000 and a rationale string.
 * The result reaches onRequestPermissionsResult and is passed to EasyPermissions with this object
 * as receiver. checkPermission, tagged with the same code through @AfterPermissionGranted, runs
 * and removes the queued runnables.
 */
package com.ss.android.lark.larkweb.handlers.geolocation;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ss.android.lark.module.R;
import com.ss.android.lark.permission.AfterPermissionGranted;
import com.ss.android.lark.permission.EasyPermissions;

import java.util.LinkedList;
import java.util.List;

public class GeoLocationPermissionCallback implements
        ActivityCompat.OnRequestPermissionsResultCallback, IPermissionCallback {

    public static final int LOCATION_REQUESTCODE = 1000;
    Fragment fragment;
    List<Runnable> afterRunables = new LinkedList<>();
    public GeoLocationPermissionCallback(Fragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean hasPermission(String[] permissions) {
        // A fragment with no activity, such as a detached one, is reported as lacking permission.
        if (fragment.getActivity() == null) {
            return false;
        }
        return EasyPermissions.hasPermissions(fragment.getActivity(), permissions);
    }

    @Override
    public void requestPermission(String[] permissions, Runnable afterGranted) {
        FragmentActivity activity = fragment.getActivity();
        // Without an activity the runnable is not queued either, so it will never run.
        if (activity == null) {
            return;
        }
        // contains relies on equals, and the handlers pass new anonymous runnables that compare by
        // identity, so only a repeat of the very same instance is skipped.
        if (!afterRunables.contains(afterGranted)) {
            afterRunables.add(afterGranted);
        }
        EasyPermissions.requestPermissions(fragment, activity.getString(R.string.Lark_Legacy_RationaleLocation),
                LOCATION_REQUESTCODE,
                permissions);
    }

    @AfterPermissionGranted(LOCATION_REQUESTCODE)
    public void checkPermission(){
        List<Runnable> afterPermissionGranted = new LinkedList<>();
        // size() is read on each pass, so a runnable queued while this loop runs is also run and
        // then removed.
        for (int i = 0; i < afterRunables.size(); i++) {
            Runnable runnable = afterRunables.get(i);
            runnable.run();
            afterPermissionGranted.add(runnable);
        }
        // Removing after the loop keeps indices stable while iterating; runnables that were not
        // run are left queued.
        afterRunables.removeAll(afterPermissionGranted);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,
                this);
    }

}
