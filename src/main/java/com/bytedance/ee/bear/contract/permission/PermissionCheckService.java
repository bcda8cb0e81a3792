/*
 * Contract for checking a set of runtime permissions in a given context, with the grant outcome
 * reported to a callback.
 */
package com.bytedance.ee.bear.contract.permission;

import android.content.Context;

import com.bytedance.ee.bear.binder.annotation.LocalService;

/**
 * Checks runtime permissions.
 */
@LocalService
public interface PermissionCheckService {
    void checkPermissions(Context context, String[] permission, IPermissionResultInterface callback);
}
