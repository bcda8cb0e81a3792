/*
 * Abstract base for remote implementations of the delete doc callback contract; it only creates a
 * per-instance service context and leaves the callback methods to subclasses.
 */
package com.bytedance.ee.bear.contract;

import com.bytedance.ee.bear.binder.annotation.RemoteServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.remote.RemoteService;

/**
 * Names the callback contract with its linker and proxy classes.
 */
@RemoteServiceImp(
        contract = ListDataService.IDeleteDocCallback.class,
        linker = IDeleteDocCallbackLinker.class,
        proxy = IDeleteDocCallbackProxy.class
)
public abstract class AbsIDeleteDocCallback implements ListDataService.IDeleteDocCallback,
        ServicesHolder, RemoteService {

    /**
     * Each instance gets a fresh Services and context.
     */
    public AbsIDeleteDocCallback() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    private ServiceContext serviceContext;


}
