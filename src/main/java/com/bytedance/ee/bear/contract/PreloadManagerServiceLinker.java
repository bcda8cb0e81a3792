/*
 * Exposes an AbsPreloadManagerService implementation as a remote service. The constructor wraps it
 * in a BinderPreloadManagerServiceImp, asBinder returns that wrapper's binder, and init and
 * destroy forward lifecycle calls to the implementation itself.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;
import android.os.IBinder;
import android.os.IInterface;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.RemoteService;

@Keep
public class PreloadManagerServiceLinker implements IInterface, RemoteService {
    private BinderPreloadManagerService mBinderPreloadManagerService;
    private AbsPreloadManagerService mPreloadManagerServiceImp;

    @Keep
    public PreloadManagerServiceLinker(AbsPreloadManagerService mPreloadManagerServiceImp, Application application) {
        this.mPreloadManagerServiceImp = mPreloadManagerServiceImp;
        // Built once from the same implementation that init and destroy use, so what remote
        // callers reach and what the lifecycle drives is one object.
        this.mBinderPreloadManagerService = new BinderPreloadManagerServiceImp(this.mPreloadManagerServiceImp, application);
    }

    @Override
    public IBinder asBinder() {
        return this.mBinderPreloadManagerService.asBinder();
    }

    @Override
    public void init(Application application) {
        this.mPreloadManagerServiceImp.init(application);
    }

    @Override
    public void destroy() {
        this.mPreloadManagerServiceImp.destroy();
    }

    @Override
    public void lazyInit(Application application) {
    }
}
