/*
 * Turns a raw IBinder into a ListDataService client. The generic createProxy entry point delegates
 * to the typed getter.
 */
package com.bytedance.ee.bear.contract;

import android.os.IBinder;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.ProxyCreator;

@Keep
public class ListDataServiceProxy implements ProxyCreator {
    @Override
    public Object createProxy(IBinder binder) {
        return getListDataService(binder);
    }

    @Keep
    public ListDataServiceProxy() {
    }

    public ListDataService getListDataService(IBinder binder) {
        // The generated stub's asInterface wraps the binder as a ListDataService.
        return BinderListDataService.Stub.asInterface(binder);
    }
}
