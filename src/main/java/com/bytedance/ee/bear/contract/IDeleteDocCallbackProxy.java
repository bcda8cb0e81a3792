/*
 * Turns a raw IBinder into a ListDataService.IDeleteDocCallback. The generic createProxy entry
 * point delegates to the typed getter.
 */
package com.bytedance.ee.bear.contract;

import android.os.IBinder;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.ProxyCreator;

@Keep
public class IDeleteDocCallbackProxy implements ProxyCreator {
    @Override
    public Object createProxy(IBinder binder) {
        return getDeleteDocCallback(binder);
    }

    @Keep
    public IDeleteDocCallbackProxy() {
    }

    public ListDataService.IDeleteDocCallback getDeleteDocCallback(IBinder binder) {
        // The generated stub's asInterface wraps the binder as the delete-document callback.
        return BinderIDeleteDocCallback.Stub.asInterface(binder);
    }
}
