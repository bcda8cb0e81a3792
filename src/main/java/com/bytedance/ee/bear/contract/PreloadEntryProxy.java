/*
 * Turns a raw IBinder into a PreloadManagerService.PreloadEntry through
 * BinderPreloadEntry.Stub.asInterface; create is the untyped ProxyCreator entry that forwards to
 * fromBinder.
 */
package com.bytedance.ee.bear.contract;

import android.os.IBinder;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.ProxyCreator;

@Keep
public class PreloadEntryProxy implements ProxyCreator {
    @Keep
    public PreloadEntryProxy() {
    }

    public PreloadManagerService.PreloadEntry fromBinder(IBinder binder) {
        return BinderPreloadEntry.Stub.asInterface(binder);
    }

    @Override
    public Object create(IBinder iBinder) {
        return fromBinder(iBinder);
    }
}
