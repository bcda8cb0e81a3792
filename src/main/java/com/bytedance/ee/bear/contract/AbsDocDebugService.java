/*
 * Abstract base for local implementations of the doc debug service contract; each instance gets a
 * private service context, and subclasses provide the contract methods.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.LocalServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.local.LocalService;

@LocalServiceImp(contract = DocDebugService.class)
public abstract class AbsDocDebugService implements DocDebugService,
        ServicesHolder, LocalService {

    /**
     * Makes a fresh Services and context, so nothing is shared between instances.
     */
    public AbsDocDebugService() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    private ServiceContext serviceContext;


    /**
     * No-op unless a subclass overrides it.
     */
    @Override
    public void lazyInit(Application application) {

    }
}
