/*
 * Turns a raw IBinder into a DocsDataService.UnSyncDocumentsCallback through
 * BinderUnSyncDocumentsCallback.Stub.asInterface; create is the untyped ProxyCreator entry that
 * forwards to fromBinder.
 */
package com.bytedance.ee.bear.contract;

import android.os.IBinder;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.ProxyCreator;

@Keep
public class UnSyncDocumentsCallbackProxy implements ProxyCreator {
    @Keep
    public UnSyncDocumentsCallbackProxy() {
    }

    public DocsDataService.UnSyncDocumentsCallback fromBinder(IBinder binder) {
        return BinderUnSyncDocumentsCallback.Stub.asInterface(binder);
    }

    @Override
    public Object create(IBinder iBinder) {
        return fromBinder(iBinder);
    }
}
