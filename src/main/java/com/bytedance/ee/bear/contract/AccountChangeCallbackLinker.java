/*
 * Lets an AbsAccountChangeCallback be served as a RemoteService. asBinder hands out the binder of
 * a BinderAccountChangeCallbackImp built around the same object and Application, and init and
 * destroy go straight to that object.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;
import android.os.IBinder;
import android.os.IInterface;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.RemoteService;

/**
 * Serves an AbsAccountChangeCallback over binder as BinderAccountChangeCallback.
 */
@Keep
public class AccountChangeCallbackLinker implements IInterface, RemoteService {
    private final AbsAccountChangeCallback mAccountChangeCallbackImp;
    private final BinderAccountChangeCallback mBinder;

    @Keep
    public AccountChangeCallbackLinker(AbsAccountChangeCallback imp, Application application) {
        this.mAccountChangeCallbackImp = imp;
        // Building the binder does not call init on the callback; that happens only through init
        // below.
        this.mBinder = new BinderAccountChangeCallbackImp(imp, application);
    }

    @Override
    public IBinder asBinder() {
        return mBinder.asBinder();
    }

    @Override
    public void init(Application application) {
        mAccountChangeCallbackImp.init(application);
    }

    /**
     * Left empty, so lazyInit never reaches the callback.
     */
    @Override
    public void lazyInit(Application application) {
    }

    @Override
    public void destroy() {
        mAccountChangeCallbackImp.destroy();
    }
}
