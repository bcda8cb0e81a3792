/*
 * Abstract base for remote implementations of the background document sync callback; it only sets
 * up a per-instance service context and leaves each callback method to subclasses.
 */
package com.bytedance.ee.bear.contract;

import com.bytedance.ee.bear.binder.annotation.RemoteServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.remote.RemoteService;

/**
 * Registers the callback contract together with the linker and proxy classes tied to it.
 */
@RemoteServiceImp(
        contract = DocsDataService.BackgroundSyncDocumentsCallback.class,
        linker = BackgroundSyncDocumentsCallbackLinker.class,
        proxy = BackgroundSyncDocumentsCallbackProxy.class)
public abstract class AbsBackgroundSyncDocumentsCallback implements
        DocsDataService.BackgroundSyncDocumentsCallback, ServicesHolder, RemoteService {

    /**
     * Each construction makes a new Services and context, so instances do not share one.
     */
    public AbsBackgroundSyncDocumentsCallback() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    private ServiceContext serviceContext;


}
