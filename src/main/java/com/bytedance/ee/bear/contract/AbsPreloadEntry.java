/*
 * Abstract base for remote implementations of the preload entry contract; it only creates a
 * per-instance service context and leaves each contract method to subclasses.
 */
package com.bytedance.ee.bear.contract;

import com.bytedance.ee.bear.binder.annotation.RemoteServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.remote.RemoteService;

/**
 * Links the preload entry contract to its linker and proxy classes.
 */
@RemoteServiceImp(
        contract = PreloadManagerService.PreloadEntry.class,
        linker = PreloadEntryLinker.class,
        proxy = PreloadEntryProxy.class)
public abstract class AbsPreloadEntry implements PreloadManagerService.PreloadEntry,
        ServicesHolder, RemoteService {

    /**
     * Builds a fresh Services and context for this instance.
     */
    public AbsPreloadEntry() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    private ServiceContext serviceContext;


}
