/*
 * Lets an AbsAccountService be served as a RemoteService. asBinder returns a ServedBinder built
 * from the BinderAccountService descriptor, its interface and the same service object, and init
 * and destroy pass through to that object.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;
import android.os.IBinder;
import android.os.IInterface;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.RemoteService;
import com.bytedance.ee.bear.service.remote.ServedBinder;

/**
 * Serves an AbsAccountService over binder as BinderAccountService.
 */
@Keep
public class AccountServiceLinker implements IInterface, RemoteService {
    private final AbsAccountService mAccountServiceImp;
    private final ServedBinder mBinder;

    @Keep
    public AccountServiceLinker(AbsAccountService imp, Application application) {
        this.mAccountServiceImp = imp;
        // The descriptor given here is the one BinderAccountService.Stub.asInterface looks up, so
        // both ends name the same interface.
        this.mBinder = new ServedBinder(BinderAccountService.Stub.DESCRIPTOR, BinderAccountService.class, imp, application);
    }

    @Override
    public IBinder asBinder() {
        return mBinder;
    }

    @Override
    public void init(Application application) {
        mAccountServiceImp.init(application);
    }

    /**
     * Left empty, so lazyInit is not forwarded to the service.
     */
    @Override
    public void lazyInit(Application application) {
    }

    @Override
    public void destroy() {
        mAccountServiceImp.destroy();
    }
}
