/*
 * Abstract base for local implementations of the main tab service contract; every instance gets
 * its own service context, and subclasses supply the contract methods.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.LocalServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.local.LocalService;

@LocalServiceImp(contract = MainTabService.class)
public abstract class AbsMainTabService implements MainTabService,
        ServicesHolder, LocalService {

    /**
     * Creates a fresh Services and context per instance.
     */
    public AbsMainTabService() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    private ServiceContext serviceContext;


    /**
     * Does nothing unless a subclass overrides it.
     */
    @Override
    public void lazyInit(Application application) {

    }
}
