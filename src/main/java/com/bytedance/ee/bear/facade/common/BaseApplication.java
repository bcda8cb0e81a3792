/*
 * Application that, when its base context is itself an Application, mirrors every lifecycle,
 * component and assist-data callback registration onto that wrapped Application as well as itself,
 * so listeners hear events dispatched by either one. It also builds its own service context in
 * onCreate, and getService and getServiceContext are usable only after that.
 */
package com.bytedance.ee.bear.facade.common;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;

public class BaseApplication extends Application implements ServicesHolder {

    private Application wrappedApplication;
    private ServiceContext serviceContext;

    @Override
    public void onCreate() {
        super.onCreate();
        Services services = new Services();
        serviceContext = new ServiceContext(services);
    }

    public <T> T getService(Class<T> tClass) {
        return serviceContext.getService(tClass);
    }

    public ServiceContext getServiceContext() {
        return serviceContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Only an Application base is kept; for any other context wrappedApplication stays null
        // and every register and unregister below touches only this instance.
        if (base instanceof Application) {
            wrappedApplication = (Application) base;
        }
    }

    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        // The platform registration runs first and always happens; the mirror is added only when a
        // wrapped Application exists.
        super.registerActivityLifecycleCallbacks(callback);
        if (wrappedApplication != null) {
            wrappedApplication.registerActivityLifecycleCallbacks(callback);
        }
    }

    @Override
    public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        // Unregistering is mirrored as well, so a callback removed here does not stay registered
        // on the wrapped Application.
        super.unregisterActivityLifecycleCallbacks(callback);
        if (wrappedApplication != null) {
            wrappedApplication.unregisterActivityLifecycleCallbacks(callback);
        }
    }

    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        // Component callbacks follow the same both-or-self rule as the lifecycle callbacks.
        super.registerComponentCallbacks(callback);
        if (wrappedApplication != null) {
            wrappedApplication.registerComponentCallbacks(callback);
        }
    }

    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        super.unregisterComponentCallbacks(callback);
        if (wrappedApplication != null) {
            wrappedApplication.unregisterComponentCallbacks(callback);
        }
    }

    /**
     * The assist-data listener API exists from API 18, hence the RequiresApi mark on both the
     * register and unregister overrides.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void registerOnProvideAssistDataListener(OnProvideAssistDataListener callback) {
        super.registerOnProvideAssistDataListener(callback);
        if (wrappedApplication != null) {
            wrappedApplication.registerOnProvideAssistDataListener(callback);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void unregisterOnProvideAssistDataListener(OnProvideAssistDataListener callback) {
        super.unregisterOnProvideAssistDataListener(callback);
        if (wrappedApplication != null) {
            wrappedApplication.unregisterOnProvideAssistDataListener(callback);
        }
    }

    /**
     * Null when the base context was not an Application or before attachBaseContext has run.
     */
    public Application getWrappedApplication() {
        return wrappedApplication;
    }
}
