/*
 * Abstract base for remote implementations of the account service contract. Each instance builds a
 * private service context when constructed, and getService answers lookups through it. Subclasses
 * supply the contract methods.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.RemoteServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.remote.RemoteService;

@RemoteServiceImp(
        contract = AccountService.class,
        linker = AccountServiceLinker.class,
        proxy = AccountServiceProxy.class)
public abstract class AbsAccountService implements AccountService,
        ServicesHolder, RemoteService {

    /**
     * A new Services object is created per instance, so no two instances share a context.
     */
    public AbsAccountService() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    private ServiceContext serviceContext;

    /**
     * Delegates the typed lookup to this instance's context and returns whatever it yields for the
     * class.
     */
    public <T> T getService(Class<T> clazz) {
        return serviceContext.getService(clazz);
    }

    /**
     * No-op by default; override only when setup with the application is needed.
     */
    @Override
    public void lazyInit(Application application) {

    }
}
