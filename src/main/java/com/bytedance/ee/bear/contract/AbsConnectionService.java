/*
 * Abstract base for local implementations of the connection service contract; each instance builds
 * its own service context, and subclasses provide the contract methods.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.LocalServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.local.LocalService;

@LocalServiceImp(contract = ConnectionService.class)
public abstract class AbsConnectionService implements ConnectionService,
        ServicesHolder, LocalService {

    /**
     * A new Services per instance keeps contexts separate between instances.
     */
    public AbsConnectionService() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    private ServiceContext serviceContext;


    /**
     * Empty default, so overriding is optional for subclasses.
     */
    @Override
    public void lazyInit(Application application) {

    }
}
