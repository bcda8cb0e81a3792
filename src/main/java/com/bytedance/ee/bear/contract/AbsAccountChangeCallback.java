/*
 * Abstract base for remote implementations of the account change callback contract; it only gives
 * each instance its own service context, and subclasses supply every callback method.
 */
package com.bytedance.ee.bear.contract;

import com.bytedance.ee.bear.binder.annotation.RemoteServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.remote.RemoteService;

/**
 * The annotation links this base to its contract interface and to the linker and proxy classes
 * used with it.
 */
@RemoteServiceImp(
        contract = AccountService.AccountChangeCallback.class,
        linker = AccountChangeCallbackLinker.class,
        proxy = AccountChangeCallbackProxy.class)
public abstract class AbsAccountChangeCallback implements AccountService.AccountChangeCallback,
        ServicesHolder, RemoteService {

    public AbsAccountChangeCallback() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    private ServiceContext serviceContext;


}
