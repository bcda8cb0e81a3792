/*
 * Lets a callback implementation be handed across processes. The constructor builds a served
 * binder for the BinderUnSyncDocumentsCallback interface around the implementation, and asBinder
 * returns it. The init and destroy lifecycle calls go straight to the implementation, while
 * lazyInit does nothing.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;
import android.os.IBinder;
import android.os.IInterface;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.RemoteService;
import com.bytedance.ee.bear.service.remote.ServedBinder;

/**
 * Serves an AbsUnSyncDocumentsCallback over binder as BinderUnSyncDocumentsCallback.
 */
@Keep
public class UnSyncDocumentsCallbackLinker implements IInterface, RemoteService {
    private final AbsUnSyncDocumentsCallback mUnSyncDocumentsCallbackImp;
    private final ServedBinder mBinder;

    @Keep
    public UnSyncDocumentsCallbackLinker(AbsUnSyncDocumentsCallback imp, Application application) {
        this.mUnSyncDocumentsCallbackImp = imp;
        // The binder is built once from the stub's descriptor and the interface class, so every
        // asBinder call returns this same object.
        this.mBinder = new ServedBinder(BinderUnSyncDocumentsCallback.Stub.DESCRIPTOR, BinderUnSyncDocumentsCallback.class, imp, application);
    }

    @Override
    public IBinder asBinder() {
        return mBinder;
    }

    @Override
    public void init(Application application) {
        mUnSyncDocumentsCallbackImp.init(application);
    }

    @Override
    public void lazyInit(Application application) {
    }

    @Override
    public void destroy() {
        mUnSyncDocumentsCallbackImp.destroy();
    }
}
