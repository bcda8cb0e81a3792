/*
 * Abstract base for local implementations of the config service contract; the constructor gives
 * every instance its own service context, and subclasses supply the contract methods.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.LocalServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.local.LocalService;

@LocalServiceImp(contract = ConfigService.class)
public abstract class AbsConfigService implements ConfigService,
        ServicesHolder, LocalService {

    /**
     * Creates a separate Services and context for this instance.
     */
    public AbsConfigService() {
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
