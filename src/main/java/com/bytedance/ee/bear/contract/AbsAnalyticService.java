/*
 * Abstract base for remote implementations of the analytic service contract. The constructor gives
 * each instance its own service context, and getService forwards typed lookups to it. Subclasses
 * supply the contract methods.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.RemoteServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.remote.RemoteService;

@RemoteServiceImp(
        contract = AnalyticService.class,
        linker = AnalyticServiceLinker.class,
        proxy = AnalyticServiceProxy.class)
public abstract class AbsAnalyticService implements AnalyticService,
        ServicesHolder, RemoteService {

    public AbsAnalyticService() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    /**
     * Has no initializer, so the value assigned in the constructor stays, even though the
     * declaration comes after it.
     */
    private ServiceContext serviceContext;

    public <T> T getService(Class<T> clazz) {
        return serviceContext.getService(clazz);
    }

    /**
     * No-op default, so a subclass needs no setup code unless it overrides this.
     */
    @Override
    public void lazyInit(Application application) {

    }
}
