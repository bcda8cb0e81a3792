/*
 * Abstract base for local implementations of the monitor service contract. Each instance owns a
 * service context built in its constructor, getService forwards typed lookups to it, and
 * subclasses supply the contract methods.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.LocalServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.local.LocalService;

@LocalServiceImp(contract = MonitorService.class)
public abstract class AbsMonitorService implements MonitorService,
        ServicesHolder, LocalService {

    /**
     * New Services per instance, so no context is shared.
     */
    public AbsMonitorService() {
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
     * Empty default.
     */
    @Override
    public void lazyInit(Application application) {

    }
}
