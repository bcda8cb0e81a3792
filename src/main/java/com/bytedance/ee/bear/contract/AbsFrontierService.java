/*
 * Abstract base for remote implementations of the frontier service contract; each instance holds
 * its own service context, and subclasses provide the contract methods.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.RemoteServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.remote.RemoteService;

/**
 * Ties the base to the contract interface and to its linker and proxy classes.
 */
@RemoteServiceImp(
        contract = FrontierService.class,
        linker = FrontierServiceLinker.class,
        proxy = FrontierServiceProxy.class)
public abstract class AbsFrontierService implements FrontierService,
        ServicesHolder, RemoteService {

    /**
     * Creates a fresh Services and context per instance.
     */
    public AbsFrontierService() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    private ServiceContext serviceContext;

    /**
     * No-op default for subclasses that need no setup.
     */
    @Override
    public void lazyInit(Application application) {

    }
}
