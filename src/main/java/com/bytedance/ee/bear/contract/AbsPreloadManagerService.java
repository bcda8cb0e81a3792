/*
 * Abstract base for a PreloadManagerService implementation. The annotation pairs it with its
 * linker and proxy classes for remote binding, and each instance builds its own ServiceContext
 * over a fresh Services set.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.RemoteServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.remote.RemoteService;

@RemoteServiceImp(contract = PreloadManagerService.class, linker = PreloadManagerServiceLinker.class, proxy = PreloadManagerServiceProxy.class)
public abstract class AbsPreloadManagerService implements PreloadManagerService, ServicesHolder, RemoteService {

    private ServiceContext serviceContext;

    public AbsPreloadManagerService() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    /**
     * Does nothing by default; a subclass overrides it when it needs setup deferred.
     */
    @Override
    public void lazyInit(Application application) {
        
    }
}
