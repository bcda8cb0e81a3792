/*
 * Makes an AbsHostService reachable over binder: the constructor wraps the implementation in a
 * ServedBinder for BinderHostService, and asBinder hands out that one binder. The linker's init
 * and destroy reach the implementation, whereas lazyInit stops here.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;
import android.os.IBinder;
import android.os.IInterface;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.RemoteService;
import com.bytedance.ee.bear.service.remote.ServedBinder;

/**
 * Serves an AbsHostService over binder as BinderHostService.
 */
@Keep
public class HostServiceLinker implements IInterface, RemoteService {
    private final AbsHostService mHostServiceImp;
    private final ServedBinder mBinder;

    @Keep
    public HostServiceLinker(AbsHostService imp, Application application) {
        this.mHostServiceImp = imp;
        this.mBinder = new ServedBinder(BinderHostService.Stub.DESCRIPTOR, BinderHostService.class, imp, application);
    }

    @Override
    public IBinder asBinder() {
        // The same ServedBinder on every call, since it is created only once.
        return mBinder;
    }

    @Override
    public void init(Application application) {
        mHostServiceImp.init(application);
    }

    @Override
    public void lazyInit(Application application) {
    }

    @Override
    public void destroy() {
        mHostServiceImp.destroy();
    }
}
