/*
 * Runs an automatic phone-state permission check when activities are created, and forwards
 * explicit permission checks from callers. After init registers this object for activity lifecycle
 * events, onActivityCreated checks READ_PHONE_STATE through PermissionManager for activities that
 * implement IPermissionCheckInterface and ask for it. On a grant, it starts a device id fetch
 * through the activity's InfoProvideService. checkPermissions passes any caller-supplied list to
 * the same manager, and DocPermissionHandler relays the grant flag to a callback. Both paths use
 * permissionManager, which init creates.
 */
package com.bytedance.ee.bear.commonservices.services;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.ee.bear.contract.InfoProvideService;
import com.bytedance.ee.bear.contract.permission.AbsPermissionCheckService;
import com.bytedance.ee.bear.contract.permission.IPermissionCheckInterface;
import com.bytedance.ee.bear.contract.permission.IPermissionResultInterface;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.permission.IPermissionResultHandler;
import com.bytedance.ee.bear.permission.PermissionManager;

import java.util.Arrays;

public class PermissionCheckServiceImpl extends AbsPermissionCheckService implements Application.ActivityLifecycleCallbacks {
    /**
     * The only permission checked automatically on activity creation; explicit checks through
     * checkPermissions use the caller's array instead.
     */
    private String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};

    private PermissionManager permissionManager;

    @Override
    public void init(Application app) {
        // Both checkPermissions and onActivityCreated use this manager, so init must run before
        // either. Registering the callbacks here means each activity created afterwards reaches
        // onActivityCreated.
        permissionManager = new PermissionManager();
        app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void checkPermissions(Context context, String[] permission, final IPermissionResultInterface callback) {
        Log.d("PermissionCheck", "PermissionCheckServiceImpl checkRequestedPermissions: " + Arrays.toString(permission) + " callback=" + callback);
        // No activity is attached to the handler here, so the result reaches only the caller's
        // callback; with a null callback the result is logged and dropped.
        permissionManager.checkPermissions(context, permission, new DocPermissionHandler(null, callback));
    }

    /**
     * Adapts the manager's yes/no result to an IPermissionResultInterface, forwarding the grant
     * flag unchanged when a callback is present.
     */
    static class DocPermissionHandler implements IPermissionResultHandler {
        Activity activity;
        IPermissionResultInterface callback;

        public DocPermissionHandler(Activity activity, IPermissionResultInterface callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void handlePermissionResult(boolean isGrant) {
            Log.d("PermissionCheck", "PermissionCheckServiceImpl handlePermissionResult: isGrant=" + isGrant);
            if (!isGrant) {
                Activity activity = this.activity;
            }
            if (callback != null) {
                Log.d("PermissionCheck", "handlePermissionResult: call onCheckResult");
                callback.onCheckResult(isGrant);
            }
        }
    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        Log.d("PermissionCheck", "PermissionCheckServiceImpl onActivityCreated: activity=" + activity.getLocalClassName());
        // Activities that don't implement the interface, or that return false from
        // onNeedCheckPermission, get no check at all.
        if (activity instanceof IPermissionCheckInterface) {
            IPermissionCheckInterface checkInterface = (IPermissionCheckInterface) activity;
            if (checkInterface.onNeedCheckPermission()) {
                Log.d("PermissionCheck", "PermissionCheckServiceImpl onActivityCreated: check permission begin");
                this.permissionManager.checkPermissions(activity, permissions, new DocPermissionHandler(activity, isGrant -> {
                    if (isGrant) {
                        try {
                            // The cast assumes a BaseActivity; if it isn't one, or the lookup or
                            // fetch throws right away, the exception is logged below instead of
                            // escaping activity creation. subscribe() only starts the fetch, and
                            // its value is ignored.
                            Log.d("PermissionCheck", "DocPermissionHandler: get device id");
                            ((BaseActivity) activity).getService(InfoProvideService.class).fetchDeviceId().subscribe();
                        } catch (Exception e) {
                            Log.w("PermissionCheck", "onCheckResult: ", e);
                        }
                    }
                }));
            }
        }
    }

    /**
     * The remaining lifecycle hooks and destroy are required by the implemented types and do
     * nothing.
     */
    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void destroy() {

    }
}
