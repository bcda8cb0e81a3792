/*
 * Turns a raw IBinder into an AnalyticService: createProxy delegates to toAnalyticService, which
 * hands the binder to the generated stub's asInterface.
 */
package com.bytedance.ee.bear.contract;

import android.os.IBinder;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.ProxyCreator;

@Keep
public class AnalyticServiceProxy implements ProxyCreator {

    @Override
    public Object createProxy(IBinder binder) {
        return toAnalyticService(binder);
    }

    @Keep
    public AnalyticServiceProxy() {
    }

    public AnalyticService toAnalyticService(IBinder binder) {
        return BinderAnalyticService.Stub.asInterface(binder);
    }

}
