/*
 * Abstract base for a remote NetConfigService implementation, bound through the annotated linker
 * and proxy classes. The constructor gives each instance a private ServiceContext over a fresh
 * Services set, and getService resolves other services through it.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.RemoteServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.remote.RemoteService;

@RemoteServiceImp(contract = NetConfigService.RemoteNetConfigService.class, linker = RemoteNetConfigServiceLinker.class, proxy = RemoteNetConfigServiceProxy.class)
public abstract class AbsRemoteNetConfigService implements NetConfigService.RemoteNetConfigService, ServicesHolder, RemoteService {

    private ServiceContext serviceContext;

    public AbsRemoteNetConfigService() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    @Override
    public void lazyInit(Application application) {
        
    }

    /**
     * Looks up a service by its interface class in this instance's own context.
     */
    public <T> T getService(Class<T> clazz) {
        return this.serviceContext.getService(clazz);
    }
}
