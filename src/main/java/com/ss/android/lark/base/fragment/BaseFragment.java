/*
 * Base fragment that creates a CallbackManager in onCreate and cancels it in onDestroyView,
 * dropping callbacks tied to the view once it goes away. Permission results are passed to
 * EasyPermissions, which reports back through the granted and denied callbacks. Both callbacks log
 * the outcome. On denial, the fragment shows an AppSettingsDialog built from string resources when
 * EasyPermissions.a(this, perms) returns true.
 */
package com.ss.android.lark.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;

import butterknife.Unbinder;

import com.ss.android.callback.CallbackManager;
import com.ss.android.lark.base.R;
import com.ss.android.lark.permission.AppSettingsDialog;
import com.ss.android.lark.permission.EasyPermissions;

import java.util.List;

public class BaseFragment extends Fragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Log tag used by both permission callbacks.
     */
    protected String TAG = "time";
    protected Context mContext;
    protected CallbackManager mCallbackManager;
    protected Unbinder mBkUnbinder; //View层绑定Bk框架

    protected CallbackManager getCallbackManager() {
        return mCallbackManager;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here, so it is null before onCreate runs.
        mContext = getContext();
        // The manager is created only in onCreate, while onDestroyView cancels it.
        mCallbackManager = new CallbackManager();
    }

    /**
     * Subclasses that override this must call super so that pending callbacks are cancelled.
     */
    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCallbackManager.cancel();
    }

    public boolean isActive() {
        // True only while the fragment is added and still has an activity.
        return isAdded() && getActivity() != null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If either array is null, the result goes neither to the superclass nor to
        // EasyPermissions.
        if(permissions == null || grantResults == null) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.a(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // The dialog is built and shown only when this check on the denied permissions returns
        // true.
        if (EasyPermissions.a(this, perms)) {
            new AppSettingsDialog.Builder(this, getString(R.string.Lark_Legacy_Askagain))
                    .a(getString(R.string.Lark_Legacy_PermissionTitle))
                    .b(getString(R.string.Lark_Legacy_Set))
                    .a(getString(R.string.Lark_Legacy_CancelTip), null)
                    .a(19991).a().a();
        }
    }
}
