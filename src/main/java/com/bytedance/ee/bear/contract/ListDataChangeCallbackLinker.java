/*
 * Hosts an AbsListDataChangeCallback behind a ServedBinder for the BinderListDataChangeCallback
 * interface. The binder is made once and returned by asBinder; init and destroy pass through to
 * the implementation, and lazyInit does nothing.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;
import android.os.IBinder;
import android.os.IInterface;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.RemoteService;
import com.bytedance.ee.bear.service.remote.ServedBinder;

/**
 * Serves an AbsListDataChangeCallback over binder as BinderListDataChangeCallback.
 */
@Keep
public class ListDataChangeCallbackLinker implements IInterface, RemoteService {
    private final AbsListDataChangeCallback mListDataChangeCallbackImp;
    private final ServedBinder mBinder;

    @Keep
    public ListDataChangeCallbackLinker(AbsListDataChangeCallback imp, Application application) {
        this.mListDataChangeCallbackImp = imp;
        // DESCRIPTOR comes from the Stub, the same constant that asInterface and BinderCalls use
        // for this interface.
        this.mBinder = new ServedBinder(BinderListDataChangeCallback.Stub.DESCRIPTOR, BinderListDataChangeCallback.class, imp, application);
    }

    @Override
    public IBinder asBinder() {
        return mBinder;
    }

    @Override
    public void init(Application application) {
        mListDataChangeCallbackImp.init(application);
    }

    @Override
    public void lazyInit(Application application) {
    }

    @Override
    public void destroy() {
        mListDataChangeCallbackImp.destroy();
    }
}
