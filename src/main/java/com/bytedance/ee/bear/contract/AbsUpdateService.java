/*
 * Abstract base for an UpdateService implementation registered as a local, in-process service; the
 * constructor gives each instance its own ServiceContext over a fresh Services set.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.LocalServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.local.LocalService;

@LocalServiceImp(contract = UpdateService.class)
public abstract class AbsUpdateService implements UpdateService, ServicesHolder, LocalService {

    private ServiceContext serviceContext;

    public AbsUpdateService() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    /**
     * Does nothing by default; a subclass overrides it for deferred setup.
     */
    @Override
    public void lazyInit(Application application) {
        
    }
}
