/*
 * Exposes an AbsOnConfigChangeListener implementation as a remote service. The constructor wraps
 * it in a BinderOnConfigChangeListenerImp, asBinder hands out that wrapper's binder, and init and
 * destroy pass lifecycle calls straight to the wrapped implementation.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;
import android.os.IBinder;
import android.os.IInterface;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.RemoteService;

@Keep
public class OnConfigChangeListenerLinker implements IInterface, RemoteService {
    private BinderOnConfigChangeListener mBinderOnConfigChangeListener;
    private AbsOnConfigChangeListener mOnConfigChangeListenerImp;

    @Keep
    public OnConfigChangeListenerLinker(AbsOnConfigChangeListener mOnConfigChangeListenerImp, Application application) {
        this.mOnConfigChangeListenerImp = mOnConfigChangeListenerImp;
        // The binder wrapper is built once, from the same implementation that init and destroy
        // reach, so remote calls and lifecycle calls act on one object.
        this.mBinderOnConfigChangeListener = new BinderOnConfigChangeListenerImp(this.mOnConfigChangeListenerImp, application);
    }

    @Override
    public IBinder asBinder() {
        return this.mBinderOnConfigChangeListener.asBinder();
    }

    @Override
    public void init(Application application) {
        this.mOnConfigChangeListenerImp.init(application);
    }

    @Override
    public void destroy() {
        this.mOnConfigChangeListenerImp.destroy();
    }

    @Override
    public void lazyInit(Application application) {
    }
}
