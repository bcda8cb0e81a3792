/*
 * Exposes an AbsRemoteNetConfigService implementation as a remote service. The constructor wraps
 * it in a BinderRemoteNetConfigServiceImp, asBinder hands out that wrapper's binder, and init and
 * destroy forward lifecycle calls straight to the implementation.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;
import android.os.IBinder;
import android.os.IInterface;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.RemoteService;

@Keep
public class RemoteNetConfigServiceLinker implements IInterface, RemoteService {
    private BinderRemoteNetConfigService mBinderRemoteNetConfigService;
    private AbsRemoteNetConfigService mRemoteNetConfigServiceImp;

    @Keep
    public RemoteNetConfigServiceLinker(AbsRemoteNetConfigService mRemoteNetConfigServiceImp, Application application) {
        this.mRemoteNetConfigServiceImp = mRemoteNetConfigServiceImp;
        // The wrapper gets the same implementation stored above, so binder traffic and lifecycle
        // calls reach one object.
        this.mBinderRemoteNetConfigService = new BinderRemoteNetConfigServiceImp(this.mRemoteNetConfigServiceImp, application);
    }

    @Override
    public IBinder asBinder() {
        return this.mBinderRemoteNetConfigService.asBinder();
    }

    @Override
    public void init(Application application) {
        this.mRemoteNetConfigServiceImp.init(application);
    }

    @Override
    public void destroy() {
        this.mRemoteNetConfigServiceImp.destroy();
    }

    @Override
    public void lazyInit(Application application) {
    }
}
