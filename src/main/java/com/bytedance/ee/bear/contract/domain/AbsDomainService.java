package com.bytedance.ee.bear.contract.domain;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.LocalServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.local.LocalService;

/**
 * Local implementation of DomainService.
 */
@LocalServiceImp(contract = DomainService.class)
public abstract class AbsDomainService implements DomainService, ServicesHolder, LocalService {
    private final ServiceContext serviceContext;

    public AbsDomainService() {
        serviceContext = new ServiceContext(new Services());
    }

    public <T> T getService(Class<T> clazz) {
        return serviceContext.getService(clazz);
    }

    @Override
    public void lazyInit(Application application) {
    }
}
