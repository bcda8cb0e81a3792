/*
 * Exposes an AbsPreloadEntry implementation as a remote service. The constructor wraps it in a
 * BinderPreloadEntryImp whose binder asBinder returns, while init and destroy go straight to the
 * implementation.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;
import android.os.IBinder;
import android.os.IInterface;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.RemoteService;

@Keep
public class PreloadEntryLinker implements IInterface, RemoteService {
    private BinderPreloadEntry mBinderPreloadEntry;
    private AbsPreloadEntry mPreloadEntryImp;

    @Keep
    public PreloadEntryLinker(AbsPreloadEntry mPreloadEntryImp, Application application) {
        this.mPreloadEntryImp = mPreloadEntryImp;
        // The wrapper is built from the same implementation stored above, so binder calls and
        // lifecycle calls share one object.
        this.mBinderPreloadEntry = new BinderPreloadEntryImp(this.mPreloadEntryImp, application);
    }

    @Override
    public IBinder asBinder() {
        return this.mBinderPreloadEntry.asBinder();
    }

    @Override
    public void init(Application application) {
        this.mPreloadEntryImp.init(application);
    }

    @Override
    public void destroy() {
        this.mPreloadEntryImp.destroy();
    }

    @Override
    public void lazyInit(Application application) {
    }
}
