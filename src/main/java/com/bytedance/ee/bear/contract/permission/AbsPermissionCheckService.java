/*
 * Base for the local permission check service. Each instance creates its own service context in
 * the constructor and answers getService through it. lazyInit does nothing, and checkPermissions
 * is left to concrete subclasses.
 */
package com.bytedance.ee.bear.contract.permission;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.LocalServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.local.LocalService;

/**
 * Local implementation of PermissionCheckService.
 */
@LocalServiceImp(contract = PermissionCheckService.class)
public abstract class AbsPermissionCheckService implements PermissionCheckService, ServicesHolder, LocalService {
    private final ServiceContext serviceContext;

    public AbsPermissionCheckService() {
        serviceContext = new ServiceContext(new Services());
    }

    public <T> T getService(Class<T> clazz) {
        return serviceContext.getService(clazz);
    }

    @Override
    public void lazyInit(Application application) {
    }
}
