/*
 * Abstract base for local implementations of the app visibility contract; each instance gets its
 * own service context, and subclasses supply the contract methods.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.LocalServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.local.LocalService;

@LocalServiceImp(contract = AppVisibleService.class)
public abstract class AbsAppVisibleService implements AppVisibleService,
        ServicesHolder, LocalService {

    /**
     * Builds a fresh Services and wraps it, so the context belongs to this instance alone.
     */
    public AbsAppVisibleService() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    private ServiceContext serviceContext;


    /**
     * Deliberately empty default for subclasses that need no setup.
     */
    @Override
    public void lazyInit(Application application) {

    }
}
