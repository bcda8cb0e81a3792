/*
 * Contract of the local document permission service. Callers request a permission for a share
 * token and scene and receive the outcome through a callback. Observers can be added and removed
 * to hear about permission changes, and updatePermission takes a new permission value.
 */
package com.bytedance.ee.bear.contract.docpermission;

import android.support.annotation.NonNull;

import com.bytedance.ee.bear.binder.annotation.LocalService;
import com.bytedance.ee.bear.contract.docpermission.model.RequestPermissionResult;

@LocalService
public interface DocPermissionService {

    void requestPermission(String shareTokenInUrl, int permissionScene,
            @NonNull PermissionCallback permissionCallback);

    void addPermissionObserver(PermissionObserver observer);

    void removePermissionObserver(PermissionObserver observer);

    void updatePermission(int permission);

    interface PermissionCallback {

        void onSuccess();

        void onResult(RequestPermissionResult result);

        void onFailure();
    }

    interface PermissionObserver {

        void onPermissionChanged(int authedPermission);
    }
}
