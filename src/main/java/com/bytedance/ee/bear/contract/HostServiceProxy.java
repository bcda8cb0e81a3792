/*
 * Turns a raw IBinder into a HostService client. The generic createProxy entry point delegates to
 * the typed getter.
 */
package com.bytedance.ee.bear.contract;

import android.os.IBinder;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.ProxyCreator;

@Keep
public class HostServiceProxy implements ProxyCreator{
    @Override
    public Object createProxy(IBinder binder) {
        return getHostService(binder);
    }

    @Keep
    public HostServiceProxy() {
    }

    public HostService getHostService(IBinder binder) {
        // The generated stub's asInterface wraps the binder as a HostService.
        return BinderHostService.Stub.asInterface(binder);
    }
}
