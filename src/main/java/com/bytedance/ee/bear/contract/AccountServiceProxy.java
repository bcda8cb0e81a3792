/*
 * Creates the AccountService view of a raw IBinder for the remote-service layer; createProxy
 * simply delegates to toAccountService, which hands the binder to the generated stub's
 * asInterface.
 */
package com.bytedance.ee.bear.contract;

import android.os.IBinder;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.ProxyCreator;

@Keep
public class AccountServiceProxy implements ProxyCreator {

    @Override
    public Object createProxy(IBinder binder) {
        return toAccountService(binder);
    }

    @Keep
    public AccountServiceProxy() {
    }

    public AccountService toAccountService(IBinder binder) {
        return BinderAccountService.Stub.asInterface(binder);
    }

}
