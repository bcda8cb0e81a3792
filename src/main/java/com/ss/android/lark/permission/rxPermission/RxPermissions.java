/*
 * Checks and requests runtime permissions with RxJava. request answers at once with true when
 * every permission is already granted. Otherwise it finds or adds a headless RequestFragment,
 * stores a PublishSubject on it and asks the system through it. The fragment's result callback
 * then emits one Boolean and completes the subject.
 */
package com.ss.android.lark.permission.rxPermission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Runtime permissions as an Observable: whether one is granted, and asking for some. A request
 * goes through a headless fragment added to the activity, which hands the user's answer back as
 * one Boolean (true when every permission asked for was granted).
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        // Before Android 6.0 permissions are granted at install, so every one counts as granted
        // there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(final String[] permissions) {
        boolean allGranted = true;
        for (String permission : permissions) {
            // With &= each permission is checked, and a single missing one makes allGranted false.
            allGranted &= isGranted(permission);
        }
        if (allGranted) {
            return Observable.just(true);
        }
        RequestFragment fragment = requestFragment();
        PublishSubject<Boolean> subject = PublishSubject.create();
        fragment.pending = subject;
        fragment.requestPermissions(permissions, RequestFragment.REQUEST_CODE);
        return subject;
    }

    private RequestFragment requestFragment() {
        FragmentManager fragmentManager = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            // Running the pending transaction at once attaches the fragment before request calls
            // requestPermissions on it, which needs an attached fragment.
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    public static class RequestFragment extends Fragment {
        static final int REQUEST_CODE = 0x2b;
        PublishSubject<Boolean> pending;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            // No results, as from an interrupted request, give false; with results every one must
            // be granted, so granted plus denied gives false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // pending is cleared before emitting, so a repeated result for the same code is
            // ignored.
            PublishSubject<Boolean> subject = pending;
            pending = null;
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
