/*
 * Abstract base for remote implementations of the list data change callback contract; it only
 * builds a per-instance service context and leaves each callback method to subclasses.
 */
package com.bytedance.ee.bear.contract;

import com.bytedance.ee.bear.binder.annotation.RemoteServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.remote.RemoteService;

/**
 * Declares the callback contract together with its linker and proxy classes.
 */
@RemoteServiceImp(
        contract = ListDataService.ListDataChangeCallback.class,
        linker = ListDataChangeCallbackLinker.class,
        proxy = ListDataChangeCallbackProxy.class)
public abstract class AbsListDataChangeCallback implements ListDataService.ListDataChangeCallback,
        ServicesHolder, RemoteService {

    /**
     * Each instance receives a fresh Services and context.
     */
    public AbsListDataChangeCallback() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    private ServiceContext serviceContext;


}
