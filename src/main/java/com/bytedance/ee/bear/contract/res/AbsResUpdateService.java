/*
 * Base for the local resource update service, whose contract declares no methods of its own. Each
 * instance creates its own service context in the constructor and answers getService through it;
 * lazyInit does nothing.
 */
package com.bytedance.ee.bear.contract.res;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.LocalServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.local.LocalService;

/**
 * Local implementation of ResUpdateService.
 */
@LocalServiceImp(contract = ResUpdateService.class)
public abstract class AbsResUpdateService implements ResUpdateService, ServicesHolder, LocalService {
    private final ServiceContext serviceContext;

    public AbsResUpdateService() {
        serviceContext = new ServiceContext(new Services());
    }

    public <T> T getService(Class<T> clazz) {
        return serviceContext.getService(clazz);
    }

    @Override
    public void lazyInit(Application application) {
    }
}
