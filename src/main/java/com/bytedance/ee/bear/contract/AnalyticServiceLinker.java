/*
 * Binds an AbsAnalyticService implementation to the binder layer. It wraps the implementation in a
 * binder object, exposes that object's IBinder, and forwards lifecycle calls to the
 * implementation.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;
import android.os.IBinder;
import android.os.IInterface;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.RemoteService;

@Keep
public class AnalyticServiceLinker implements IInterface, RemoteService {
    private BinderAnalyticService mBinderAnalyticService;
    private AbsAnalyticService mAnalyticServiceImp;

    @Keep
    public AnalyticServiceLinker(AbsAnalyticService analyticService, Application application) {
        mAnalyticServiceImp = analyticService;
        // The binder wrapper keeps both the implementation and the Application.
        mBinderAnalyticService = new BinderAnalyticServiceImp(mAnalyticServiceImp, application);
    }

    @Override
    public IBinder asBinder() {
        return mBinderAnalyticService.asBinder();
    }

    /**
     * Left empty; only init and destroy reach the implementation.
     */
    @Override
    public void lazyInit(Application application) {

    }

    @Override
    public void init(Application application) {
        mAnalyticServiceImp.init(application);
    }

    @Override
    public void destroy() {
        mAnalyticServiceImp.destroy();
    }

}
