/*
 * Abstract base for local implementations of the locale service contract; each instance builds its
 * own service context, and subclasses supply the contract methods.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.LocalServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.local.LocalService;

@LocalServiceImp(contract = LocaleService.class)
public abstract class AbsLocaleService implements LocaleService,
        ServicesHolder, LocalService {

    /**
     * A new Services per instance keeps contexts apart.
     */
    public AbsLocaleService() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    private ServiceContext serviceContext;


    /**
     * Empty default, overridden only when needed.
     */
    @Override
    public void lazyInit(Application application) {

    }
}
