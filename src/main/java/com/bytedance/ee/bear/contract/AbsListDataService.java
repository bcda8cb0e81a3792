/*
 * Abstract base for remote implementations of the list data service contract. The constructor
 * builds a context for this instance only; getService forwards typed lookups to it and
 * getServiceContext returns the context object itself.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.RemoteServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.remote.RemoteService;

/**
 * Ties the base to the contract interface and its linker and proxy classes.
 */
@RemoteServiceImp(
        contract = ListDataService.class,
        linker = ListDataServiceLinker.class,
        proxy = ListDataServiceProxy.class)
public abstract class AbsListDataService implements ListDataService,
        ServicesHolder, RemoteService {

    public AbsListDataService() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    private ServiceContext serviceContext;

    /**
     * The answer comes entirely from this instance's context.
     */
    public <T> T getService(Class<T> clazz) {
        return serviceContext.getService(clazz);
    }

    /**
     * No-op default, so subclasses override it only when they need setup.
     */
    @Override
    public void lazyInit(Application application) {

    }

    /**
     * Returns the same context object getService uses, the one created in the constructor.
     */
    public ServiceContext getServiceContext() {
        return serviceContext;
    }
}
