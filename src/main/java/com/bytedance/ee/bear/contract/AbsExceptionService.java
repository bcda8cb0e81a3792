/*
 * Abstract base for local implementations of the exception service contract; each instance builds
 * its own service context, and subclasses supply the contract methods.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.LocalServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.local.LocalService;

@LocalServiceImp(contract = ExceptionService.class)
public abstract class AbsExceptionService implements ExceptionService,
        ServicesHolder, LocalService {

    /**
     * A new Services per instance means no context is shared across instances.
     */
    public AbsExceptionService() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    private ServiceContext serviceContext;


    /**
     * Empty default, left for subclasses to override when needed.
     */
    @Override
    public void lazyInit(Application application) {

    }
}
