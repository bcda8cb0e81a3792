/*
 * Lifecycle-aware fragment that builds a service context lazily on first need, from onCreate or
 * from any getService call, and logs traffic deltas on create and destroy. It also holds an
 * optional load-data listener for subclasses to notify.
 */
package com.bytedance.ee.bear.facade.common;

import android.os.Bundle;

import com.bytedance.ee.bear.facade.ILoadDataStatusListener;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;

public class BaseFragment extends LifeCycleFragment implements ServicesHolder {
    protected ILoadDataStatusListener mLoadDataListener;
    private ServiceContext mServices;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrafficPrinter.printTraffic(getClass().getSimpleName() + ".onCreate");
        // Ensures the context exists before subclass code that runs after onCreate asks for
        // services.
        checkService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TrafficPrinter.printTraffic(getClass().getSimpleName() + ".onDestroy");
    }

    public <T> T getService(Class<T> tClass) {
        checkService();
        return mServices.getService(tClass);
    }

    /**
     * Returns null if called before onCreate or any getService call has built the context.
     */
    public ServiceContext serviceContext() {
        return mServices;
    }

    /**
     * Builds the context once and then returns the same instance for the rest of this fragment's
     * life.
     */
    private ServiceContext checkService() {
        if (mServices == null) {
            Services services = new Services();
            mServices = new ServiceContext(services);
        }
        return mServices;
    }

    public void setOnLoadDataListener(ILoadDataStatusListener loadDataListener) {
        mLoadDataListener = loadDataListener;
    }
}
