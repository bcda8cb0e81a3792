/*
 * Turns a raw IBinder into a NetConfigService.RemoteNetConfigService.OnConfigChangeListener by way
 * of BinderOnConfigChangeListener.Stub.asInterface.
 */
package com.bytedance.ee.bear.contract;

import android.os.IBinder;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.ProxyCreator;

@Keep
public class OnConfigChangeListenerProxy implements ProxyCreator {
    @Keep
    public OnConfigChangeListenerProxy() {
    }

    public NetConfigService.RemoteNetConfigService.OnConfigChangeListener fromBinder(IBinder binder) {
        return BinderOnConfigChangeListener.Stub.asInterface(binder);
    }

    @Override
    public Object create(IBinder iBinder) {
        return fromBinder(iBinder);
    }
}
