/*
 * Abstract Android Service base that gives each instance its own service context, created in
 * onCreate after the platform's own setup.
 */
package com.bytedance.ee.bear.facade.common;

import android.app.Service;

import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;

public abstract class BaseService extends Service implements ServicesHolder {
    private ServiceContext serviceContext;

    @Override
    public void onCreate() {
        super.onCreate();
        Services services = new Services();
        serviceContext = new ServiceContext(services);
    }
}
