/*
 * Abstract base for local implementations of the net config service contract. The constructor
 * gives each instance its own service context, getService forwards typed lookups to it, and
 * subclasses provide the contract methods.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.LocalServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.local.LocalService;

@LocalServiceImp(contract = NetConfigService.class)
public abstract class AbsNetConfigService implements NetConfigService,
        ServicesHolder, LocalService {

    /**
     * Builds a separate Services and context for each instance.
     */
    public AbsNetConfigService() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    private ServiceContext serviceContext;

    /**
     * Delegates the lookup to this instance's context.
     */
    public <T> T getService(Class<T> clazz) {
        return serviceContext.getService(clazz);
    }

    /**
     * No-op unless overridden.
     */
    @Override
    public void lazyInit(Application application) {

    }
}
