/*
 * Turns a raw IBinder into a NetConfigService.RemoteNetConfigService through
 * BinderRemoteNetConfigService.Stub.asInterface; create is the untyped ProxyCreator entry that
 * forwards to fromBinder.
 */
package com.bytedance.ee.bear.contract;

import android.os.IBinder;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.ProxyCreator;

@Keep
public class RemoteNetConfigServiceProxy implements ProxyCreator {
    @Keep
    public RemoteNetConfigServiceProxy() {
    }

    public NetConfigService.RemoteNetConfigService fromBinder(IBinder binder) {
        return BinderRemoteNetConfigService.Stub.asInterface(binder);
    }

    @Override
    public Object create(IBinder iBinder) {
        return fromBinder(iBinder);
    }
}
