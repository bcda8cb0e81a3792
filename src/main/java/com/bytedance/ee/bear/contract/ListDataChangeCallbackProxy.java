/*
 * Turns a raw IBinder into a ListDataService.ListDataChangeCallback. The generic createProxy entry
 * point delegates to the typed getter.
 */
package com.bytedance.ee.bear.contract;

import android.os.IBinder;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.ProxyCreator;

@Keep
public class ListDataChangeCallbackProxy implements ProxyCreator {
    @Override
    public Object createProxy(IBinder binder) {
        return getListDataChangeCallback(binder);
    }

    @Keep
    public ListDataChangeCallbackProxy() {
    }

    public ListDataService.ListDataChangeCallback getListDataChangeCallback(IBinder binder) {
        // The generated stub's asInterface wraps the binder as the list-change callback.
        return BinderListDataChangeCallback.Stub.asInterface(binder);
    }
}
