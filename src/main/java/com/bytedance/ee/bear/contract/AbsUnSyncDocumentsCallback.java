/*
 * Abstract base for a remote UnSyncDocumentsCallback implementation, bound through the annotated
 * linker and proxy; the constructor gives each instance its own ServiceContext.
 */
package com.bytedance.ee.bear.contract;

import com.bytedance.ee.bear.binder.annotation.RemoteServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.remote.RemoteService;

@RemoteServiceImp(contract = DocsDataService.UnSyncDocumentsCallback.class, linker = UnSyncDocumentsCallbackLinker.class, proxy = UnSyncDocumentsCallbackProxy.class)
public abstract class AbsUnSyncDocumentsCallback implements DocsDataService.UnSyncDocumentsCallback, ServicesHolder, RemoteService {

    private ServiceContext serviceContext;

    /**
     * Each callback instance gets a separate Services set, so nothing is shared between instances.
     */
    public AbsUnSyncDocumentsCallback() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

}
