/*
 * Abstract base for local implementations of the net service contract. Each instance owns a
 * context built in its constructor; getService forwards typed lookups to it and getServiceContext
 * exposes the context itself.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.LocalServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.local.LocalService;

@LocalServiceImp(contract = NetService.class)
public abstract class AbsNetService implements NetService,
        ServicesHolder, LocalService {

    /**
     * A fresh Services per instance keeps contexts separate.
     */
    public AbsNetService() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    private ServiceContext serviceContext;

    /**
     * Result comes from this instance's context alone.
     */
    public <T> T getService(Class<T> clazz) {
        return serviceContext.getService(clazz);
    }

    /**
     * Empty default for subclasses that need no setup.
     */
    @Override
    public void lazyInit(Application application) {

    }

    /**
     * Returns the same context object that getService queries.
     */
    public ServiceContext getServiceContext() {
        return serviceContext;
    }
}
