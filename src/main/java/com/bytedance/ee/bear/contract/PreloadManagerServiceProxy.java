/*
 * Turns a raw IBinder into a PreloadManagerService through
 * BinderPreloadManagerService.Stub.asInterface; create is the untyped ProxyCreator entry that
 * simply forwards to fromBinder.
 */
package com.bytedance.ee.bear.contract;

import android.os.IBinder;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.ProxyCreator;

@Keep
public class PreloadManagerServiceProxy implements ProxyCreator {
    @Keep
    public PreloadManagerServiceProxy() {
    }

    public PreloadManagerService fromBinder(IBinder binder) {
        return BinderPreloadManagerService.Stub.asInterface(binder);
    }

    @Override
    public Object create(IBinder iBinder) {
        return fromBinder(iBinder);
    }
}
