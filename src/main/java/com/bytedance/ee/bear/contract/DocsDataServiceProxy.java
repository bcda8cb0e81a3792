/*
 * Turns a raw IBinder into a DocsDataService client. The generic createProxy entry point delegates
 * to the typed getter.
 */
package com.bytedance.ee.bear.contract;

import android.os.IBinder;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.ProxyCreator;

@Keep
public class DocsDataServiceProxy implements ProxyCreator {
    @Override
    public Object createProxy(IBinder binder) {
        return getDocsDataService(binder);
    }

    @Keep
    public DocsDataServiceProxy() {
    }

    public DocsDataService getDocsDataService(IBinder binder) {
        // The generated stub's asInterface wraps the binder as a DocsDataService.
        return BinderDocsDataService.Stub.asInterface(binder);
    }
}
