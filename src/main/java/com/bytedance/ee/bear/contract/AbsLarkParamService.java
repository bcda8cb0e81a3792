/*
 * Abstract base for local implementations of the LarkParamService contract; each instance gets its
 * own service context, and subclasses provide the contract methods.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.LocalServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.local.LocalService;

@LocalServiceImp(contract = LarkParamService.class)
public abstract class AbsLarkParamService implements LarkParamService,
        ServicesHolder, LocalService {

    /**
     * Makes a separate Services and context for this instance.
     */
    public AbsLarkParamService() {
        Services services = new Services();
        this.serviceContext = new ServiceContext(services);
    }

    private ServiceContext serviceContext;


    /**
     * Empty unless a subclass needs setup and overrides it.
     */
    @Override
    public void lazyInit(Application application) {

    }
}
