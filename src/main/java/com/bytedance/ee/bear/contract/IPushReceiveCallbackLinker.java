/*
 * Exposes a local AbsIPushReceiveCallback implementation across processes. The constructor wraps
 * it in a BinderIPushReceiveCallbackImp, which is the BinderIPushReceiveCallback type that
 * FrontierService.addPushReceiveListener accepts. asBinder returns that wrapper's binder, and init
 * and destroy are forwarded to the implementation.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;
import android.os.IBinder;
import android.os.IInterface;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.RemoteService;

@Keep
public class IPushReceiveCallbackLinker implements IInterface, RemoteService {
    private AbsIPushReceiveCallback mIPushReceiveCallbackImp;
    private BinderIPushReceiveCallback mBinderIPushReceiveCallback;

    @Keep
    public IPushReceiveCallbackLinker(AbsIPushReceiveCallback mIPushReceiveCallbackImp, Application application) {
        this.mIPushReceiveCallbackImp = mIPushReceiveCallbackImp;
        mBinderIPushReceiveCallback = new BinderIPushReceiveCallbackImp(this.mIPushReceiveCallbackImp, application);
    }

    @Override
    public IBinder asBinder() {
        return mBinderIPushReceiveCallback.asBinder();
    }

    @Override
    public void init(Application application) {
        mIPushReceiveCallbackImp.init(application);
    }

    @Override
    public void lazyInit(Application application) {
    }

    @Override
    public void destroy() {
        mIPushReceiveCallbackImp.destroy();
    }
}
