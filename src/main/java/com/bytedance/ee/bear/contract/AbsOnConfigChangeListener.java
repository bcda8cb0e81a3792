/*
 * Abstract base for remote implementations of the config change listener nested in the remote net
 * config contract; it only builds a per-instance service context and leaves each listener method
 * to subclasses.
 */
package com.bytedance.ee.bear.contract;

import com.bytedance.ee.bear.binder.annotation.RemoteServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.remote.RemoteService;

/**
 * Declares the nested listener contract along with its linker and proxy classes.
 */
@RemoteServiceImp(
        contract = NetConfigService.RemoteNetConfigService.OnConfigChangeListener.class,
        linker = OnConfigChangeListenerLinker.class,
        proxy = OnConfigChangeListenerProxy.class)
public abstract class AbsOnConfigChangeListener implements
        NetConfigService.RemoteNetConfigService.OnConfigChangeListener, ServicesHolder, RemoteService {

    /**
     * Each instance gets a new Services and context.
     */
    public AbsOnConfigChangeListener() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    private ServiceContext serviceContext;


}
