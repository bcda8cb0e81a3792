/*
 * Lets an AbsBackgroundSyncDocumentsCallback be served as a RemoteService. asBinder returns a
 * ServedBinder made from the BinderBackgroundSyncDocumentsCallback descriptor, its interface and
 * the same callback object, while init and destroy are handed to that object.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;
import android.os.IBinder;
import android.os.IInterface;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.RemoteService;
import com.bytedance.ee.bear.service.remote.ServedBinder;

/**
 * Serves an AbsBackgroundSyncDocumentsCallback over binder as BinderBackgroundSyncDocumentsCallback.
 */
@Keep
public class BackgroundSyncDocumentsCallbackLinker implements IInterface, RemoteService {
    private final AbsBackgroundSyncDocumentsCallback mBackgroundSyncDocumentsCallbackImp;
    private final ServedBinder mBinder;

    @Keep
    public BackgroundSyncDocumentsCallbackLinker(AbsBackgroundSyncDocumentsCallback imp, Application application) {
        this.mBackgroundSyncDocumentsCallbackImp = imp;
        // The ServedBinder is built once here; init is not called until init below runs.
        this.mBinder = new ServedBinder(BinderBackgroundSyncDocumentsCallback.Stub.DESCRIPTOR, BinderBackgroundSyncDocumentsCallback.class, imp, application);
    }

    @Override
    public IBinder asBinder() {
        // Returns the same binder object on every call.
        return mBinder;
    }

    @Override
    public void init(Application application) {
        mBackgroundSyncDocumentsCallbackImp.init(application);
    }

    /**
     * Empty on purpose of the contract as written: lazyInit does not reach the callback.
     */
    @Override
    public void lazyInit(Application application) {
    }

    @Override
    public void destroy() {
        mBackgroundSyncDocumentsCallbackImp.destroy();
    }
}
