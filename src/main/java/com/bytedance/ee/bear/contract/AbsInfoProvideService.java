/*
 * Abstract base for local implementations of the info provide service contract. Each instance
 * builds its own service context, getService forwards typed lookups to it, and subclasses supply
 * the contract methods.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.LocalServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.local.LocalService;

@LocalServiceImp(contract = InfoProvideService.class)
public abstract class AbsInfoProvideService implements InfoProvideService,
        ServicesHolder, LocalService {

    /**
     * Fresh Services per instance, so no context is shared.
     */
    public AbsInfoProvideService() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    private ServiceContext serviceContext;

    /**
     * Returns what this instance's context yields for the class.
     */
    public <T> T getService(Class<T> clazz) {
        return serviceContext.getService(clazz);
    }

    /**
     * No-op default.
     */
    @Override
    public void lazyInit(Application application) {

    }
}
