/*
 * Turns a raw IBinder into an AccountChangeCallback for the remote-service layer.
 */
package com.bytedance.ee.bear.contract;

import android.os.IBinder;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.ProxyCreator;

@Keep
public class AccountChangeCallbackProxy implements ProxyCreator {

    @Override
    public Object createProxy(IBinder binder) {
        return toAccountChangeCallback(binder);
    }

    @Keep
    public AccountChangeCallbackProxy() {
    }

    public AccountService.AccountChangeCallback toAccountChangeCallback(IBinder binder) {
        // Gives back the local object when it lives in this process, otherwise a proxy; a null
        // binder gives null.
        return BinderAccountChangeCallback.Stub.asInterface(binder);
    }

}
