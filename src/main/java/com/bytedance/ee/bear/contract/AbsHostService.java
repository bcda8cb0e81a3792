/*
 * Abstract base for remote implementations of the host service contract; every instance builds its
 * own service context, and subclasses provide the contract methods.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.RemoteServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.remote.RemoteService;

/**
 * Declares the contract along with the linker and proxy classes tied to it.
 */
@RemoteServiceImp(
        contract = HostService.class,
        linker = HostServiceLinker.class,
        proxy = HostServiceProxy.class)
public abstract class AbsHostService implements HostService,
        ServicesHolder, RemoteService {

    /**
     * New Services per instance, so contexts are not shared.
     */
    public AbsHostService() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    private ServiceContext serviceContext;


    /**
     * Empty unless a subclass overrides it.
     */
    @Override
    public void lazyInit(Application application) {

    }
}
