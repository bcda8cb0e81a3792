/*
 * Abstract base for remote implementations of the push receive callback contract; it only sets up
 * a service context per instance and leaves the callback methods to subclasses.
 */
package com.bytedance.ee.bear.contract;

import com.bytedance.ee.bear.binder.annotation.RemoteServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.remote.RemoteService;

/**
 * Links the callback contract to its linker and proxy classes.
 */
@RemoteServiceImp(
        contract = FrontierService.IPushReceiveCallback.class,
        linker = IPushReceiveCallbackLinker.class,
        proxy = IPushReceiveCallbackProxy.class
)
public abstract class AbsIPushReceiveCallback implements FrontierService.IPushReceiveCallback,
        ServicesHolder, RemoteService {

    /**
     * Builds a new Services and context, separate for each instance.
     */
    public AbsIPushReceiveCallback() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    private ServiceContext serviceContext;


}
