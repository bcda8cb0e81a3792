/*
 * Abstract base for remote implementations of the docs data service contract. The constructor
 * builds a context for this instance only. getService forwards typed lookups to that context, and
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
 * Names the contract interface plus the linker and proxy classes paired with it.
 */
@RemoteServiceImp(
        contract = DocsDataService.class,
        linker = DocsDataServiceLinker.class,
        proxy = DocsDataServiceProxy.class)
public abstract class AbsDocsDataService implements DocsDataService,
        ServicesHolder, RemoteService {

    public AbsDocsDataService() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    private ServiceContext serviceContext;

    /**
     * The result comes from this instance's context, not from any shared registry in this class.
     */
    public <T> T getService(Class<T> clazz) {
        return serviceContext.getService(clazz);
    }

    /**
     * No-op default, so subclasses override it only when setup is needed.
     */
    @Override
    public void lazyInit(Application application) {

    }

    /**
     * Returns the context object created in the constructor, not a copy made here.
     */
    public ServiceContext getServiceContext() {
        return serviceContext;
    }
}
