/*
 * Abstract base for a RouteService implementation registered as a local, in-process service, so
 * the annotation names only the contract and no linker or proxy; each instance holds its own
 * ServiceContext.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.LocalServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.local.LocalService;

@LocalServiceImp(contract = RouteService.class)
public abstract class AbsRouteService implements RouteService, ServicesHolder, LocalService {

    private ServiceContext serviceContext;

    public AbsRouteService() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    @Override
    public void lazyInit(Application application) {
        
    }
}
