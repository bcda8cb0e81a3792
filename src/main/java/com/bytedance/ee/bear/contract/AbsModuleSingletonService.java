/*
 * Abstract base for local implementations of the module singleton service contract; each instance
 * builds its own service context, and subclasses provide the contract methods.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.LocalServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.local.LocalService;

@LocalServiceImp(contract = ModuleSingletonService.class)
public abstract class AbsModuleSingletonService implements ModuleSingletonService,
        ServicesHolder, LocalService {

    /**
     * Each construction makes a new Services and context, not shared with other instances.
     */
    public AbsModuleSingletonService() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    private ServiceContext serviceContext;


    /**
     * No-op default.
     */
    @Override
    public void lazyInit(Application application) {

    }
}
