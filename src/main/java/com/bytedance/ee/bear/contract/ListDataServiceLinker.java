/*
 * Wraps the AbsListDataService, together with the application, in a ServedBinder for
 * BinderListDataService; the binder is built once in the constructor and returned by asBinder.
 * init and destroy go on to the implementation, while lazyInit is empty.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;
import android.os.IBinder;
import android.os.IInterface;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.RemoteService;
import com.bytedance.ee.bear.service.remote.ServedBinder;

/**
 * Serves an AbsListDataService over binder as BinderListDataService.
 */
@Keep
public class ListDataServiceLinker implements IInterface, RemoteService {
    /**
     * Kept beside the binder so init and destroy can reach the implementation without going
     * through the binder.
     */
    private final AbsListDataService mListDataServiceImp;
    private final ServedBinder mBinder;

    @Keep
    public ListDataServiceLinker(AbsListDataService imp, Application application) {
        this.mListDataServiceImp = imp;
        this.mBinder = new ServedBinder(BinderListDataService.Stub.DESCRIPTOR, BinderListDataService.class, imp, application);
    }

    @Override
    public IBinder asBinder() {
        return mBinder;
    }

    @Override
    public void init(Application application) {
        mListDataServiceImp.init(application);
    }

    @Override
    public void lazyInit(Application application) {
    }

    @Override
    public void destroy() {
        mListDataServiceImp.destroy();
    }
}
