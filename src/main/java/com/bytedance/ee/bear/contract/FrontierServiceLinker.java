/*
 * Exposes a local AbsFrontierService implementation across processes. The constructor wraps the
 * implementation in a binder-side BinderFrontierServiceImp, asBinder hands out that wrapper's
 * binder, and init and destroy are forwarded straight to the implementation. Build the linker
 * before asking for its binder, because the wrapper exists only after construction.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;
import android.os.IBinder;
import android.os.IInterface;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.RemoteService;

@Keep
public class FrontierServiceLinker implements IInterface, RemoteService {
    private AbsFrontierService mFrontierServiceImp;
    private BinderFrontierService mBinderFrontierService;

    @Keep
     public FrontierServiceLinker(AbsFrontierService mFrontierServiceImp, Application application) {
        this.mFrontierServiceImp = mFrontierServiceImp;
        mBinderFrontierService = new BinderFrontierServiceImp(this.mFrontierServiceImp, application);
    }

    @Override
    public IBinder asBinder() {
        return mBinderFrontierService.asBinder();
    }

    @Override
    public void init(Application application) {
        mFrontierServiceImp.init(application);
    }

    /**
     * Does nothing, so the implementation is set up only through init.
     */
    @Override
    public void lazyInit(Application application) {
    }

    @Override
    public void destroy() {
        mFrontierServiceImp.destroy();
    }
}
