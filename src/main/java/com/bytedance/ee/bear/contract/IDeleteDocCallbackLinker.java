/*
 * Serves an AbsIDeleteDocCallback to other processes through one ServedBinder, created in the
 * constructor with BinderIDeleteDocCallback's descriptor and interface plus the application. Of
 * the linker's lifecycle calls, init and destroy go to the implementation; lazyInit does nothing.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;
import android.os.IBinder;
import android.os.IInterface;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.RemoteService;
import com.bytedance.ee.bear.service.remote.ServedBinder;

/**
 * Serves an AbsIDeleteDocCallback over binder as BinderIDeleteDocCallback.
 */
@Keep
public class IDeleteDocCallbackLinker implements IInterface, RemoteService {
    private final AbsIDeleteDocCallback mIDeleteDocCallbackImp;
    private final ServedBinder mBinder;

    @Keep
    public IDeleteDocCallbackLinker(AbsIDeleteDocCallback imp, Application application) {
        this.mIDeleteDocCallbackImp = imp;
        this.mBinder = new ServedBinder(BinderIDeleteDocCallback.Stub.DESCRIPTOR, BinderIDeleteDocCallback.class, imp, application);
    }

    @Override
    public IBinder asBinder() {
        return mBinder;
    }

    @Override
    public void init(Application application) {
        mIDeleteDocCallbackImp.init(application);
    }

    @Override
    public void lazyInit(Application application) {
    }

    @Override
    public void destroy() {
        mIDeleteDocCallbackImp.destroy();
    }
}
