/*
 * Base for the local implementation of the document permission contract. Each instance builds its
 * own ServiceContext over a new Services at construction, and getService forwards lookups to it.
 * lazyInit does nothing here, so subclasses supply all permission behaviour.
 */
package com.bytedance.ee.bear.contract.docpermission;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.LocalServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.local.LocalService;

@LocalServiceImp(contract = DocPermissionService.class)
public abstract class AbsDocPermissionService implements DocPermissionService, ServicesHolder,
        LocalService {

    private ServiceContext serviceContext;

    public AbsDocPermissionService() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    @Override
    public void lazyInit(Application app) {

    }

    public <T> T getService(Class<T> key) {
        return serviceContext.getService(key);
    }
}
