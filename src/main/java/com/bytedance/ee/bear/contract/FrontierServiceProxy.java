/*
 * Turns a raw IBinder into a FrontierService client. The generic createProxy entry point delegates
 * to the typed getter.
 */
package com.bytedance.ee.bear.contract;

import android.os.IBinder;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.ProxyCreator;

@Keep
public class FrontierServiceProxy implements ProxyCreator {
    @Override
    public Object createProxy(IBinder binder) {
        return getFrontierService(binder);
    }

    @Keep
    public FrontierServiceProxy() {
    }

    public FrontierService getFrontierService(IBinder binder) {
        // The generated stub's asInterface wraps the binder as a FrontierService.
        return BinderFrontierService.Stub.asInterface(binder);
    }
}
