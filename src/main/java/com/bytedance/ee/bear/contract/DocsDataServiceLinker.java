/*
 * Exposes an AbsDocsDataService to other processes: a ServedBinder built once in the constructor
 * wraps it under the BinderDocsDataService descriptor, and asBinder returns it. init and destroy
 * are passed on to the implementation; lazyInit is left empty.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;
import android.os.IBinder;
import android.os.IInterface;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.RemoteService;
import com.bytedance.ee.bear.service.remote.ServedBinder;

/**
 * Serves an AbsDocsDataService over binder as BinderDocsDataService.
 */
@Keep
public class DocsDataServiceLinker implements IInterface, RemoteService {
    private final AbsDocsDataService mDocsDataServiceImp;
    private final ServedBinder mBinder;

    @Keep
    public DocsDataServiceLinker(AbsDocsDataService imp, Application application) {
        this.mDocsDataServiceImp = imp;
        // Takes the descriptor from BinderDocsDataService.Stub, so the served binder and that stub
        // name the interface alike.
        this.mBinder = new ServedBinder(BinderDocsDataService.Stub.DESCRIPTOR, BinderDocsDataService.class, imp, application);
    }

    @Override
    public IBinder asBinder() {
        return mBinder;
    }

    @Override
    public void init(Application application) {
        mDocsDataServiceImp.init(application);
    }

    @Override
    public void lazyInit(Application application) {
    }

    @Override
    public void destroy() {
        mDocsDataServiceImp.destroy();
    }
}
