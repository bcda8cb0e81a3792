/*
 * Abstract base for local implementations of the feed service contract; each instance gets its own
 * service context, and subclasses supply the contract methods.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.LocalServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.local.LocalService;

@LocalServiceImp(contract = FeedService.class)
public abstract class AbsFeedService implements FeedService,
        ServicesHolder, LocalService {

    /**
     * Builds a separate Services and context for every instance.
     */
    public AbsFeedService() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    private ServiceContext serviceContext;


    /**
     * Does nothing unless overridden.
     */
    @Override
    public void lazyInit(Application application) {

    }
}
