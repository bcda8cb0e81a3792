/*
 * Abstract base for local implementations of the doc web service contract. Each instance owns a
 * service context built in its constructor; getService forwards lookups to it, and
 * getServiceContext exposes the context itself.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.LocalServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.local.LocalService;

@LocalServiceImp(contract = DocWebService.class)
public abstract class AbsDocWebService implements DocWebService,
        ServicesHolder, LocalService {

    public AbsDocWebService() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    private ServiceContext serviceContext;

    /**
     * Returns whatever the instance's context yields for the requested class.
     */
    public <T> T getService(Class<T> clazz) {
        return serviceContext.getService(clazz);
    }

    @Override
    public void lazyInit(Application application) {

    }

    /**
     * Hands out the same context object that getService uses, so lookups through either reach the
     * same Services.
     */
    public ServiceContext getServiceContext() {
        return serviceContext;
    }
}
