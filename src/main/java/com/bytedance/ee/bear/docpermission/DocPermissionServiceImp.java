/*
 * Forwards permission requests to a lazily built PermissionExecutor and fans permission changes
 * out to registered observers. init must run before any other call, since it sets the context and
 * creates the observer list; the executor is built on the first requestPermission with the
 * NetService this service depends on.
 */
package com.bytedance.ee.bear.docpermission;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.bytedance.ee.bear.binder.annotation.DependsOn;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.docpermission.AbsDocPermissionService;
import com.bytedance.ee.bear.contract.docpermission.DocPermissionService;

import java.util.ArrayList;
import java.util.List;

@DependsOn(services = NetService.class)
public class DocPermissionServiceImp extends AbsDocPermissionService {

    private Context context;

    private PermissionExecutor executor;

    private List<DocPermissionService.PermissionObserver> observers;

    @Override
    public void requestPermission(String token, int type, @NonNull DocPermissionService.PermissionCallback callback) {

        // Built once and reused, so later requests share its pullers.
        if (executor == null) {
            executor = new PermissionExecutor(context, getService(NetService.class));
        }

        executor.fetchPermissions(token, type, callback);
    }

    @Override
    public void updatePermission(int permission) {
        // Iterates over a copy so an observer may add or remove observers from inside
        // onPermissionChanged.
        for (DocPermissionService.PermissionObserver observer : new ArrayList<>(observers)) {
            observer.onPermissionChanged(permission);
        }
    }

    @Override
    public void addPermissionObserver(DocPermissionService.PermissionObserver observer) {
        // contains uses equals, so an observer already present is not added twice and is notified
        // once.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void removePermissionObserver(DocPermissionService.PermissionObserver observer) {
        if (observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    @Override
    public void init(Application application) {
        context = application;
        observers = new ArrayList<>();
    }

    @Override
    public void destroy() {

    }
}
