/*
 * Reports whether the app has any started Activity, using lifecycle callbacks registered in init.
 * A counter goes up on each start and down on each stop. The LiveData is set to true when the
 * count goes from 0 to 1 and to false when it falls back to 0.
 */
package com.bytedance.ee.bear.commonservices.services;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.os.Bundle;

import com.bytedance.ee.bear.contract.AbsAppVisibleService;

import java.util.concurrent.atomic.AtomicInteger;

public class AppVisibleServiceImpl extends AbsAppVisibleService implements Application.ActivityLifecycleCallbacks {

    /**
     * Activities started but not yet stopped. Example: A starts (1, true), B starts (2), A stops
     * (1), B stops (0, false).
     */
    private AtomicInteger startedActivityCount = new AtomicInteger(0);

    /**
     * Has no value until the first Activity start, so observers get nothing before then.
     */
    private MutableLiveData<Boolean> visibleLiveData = new MutableLiveData<>();

    private Application application;

    @Override
    public LiveData<Boolean> getVisible() {
        return visibleLiveData;
    }

    @Override
    public void init(Application app) {
        application = app;
        // Only starts and stops after this call are counted, so init must run before the first
        // Activity starts.
        app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void destroy() {
        if (application != null) {
            // Further lifecycle changes are ignored after this; the count and the last published
            // value remain as they were.
            application.unregisterActivityLifecycleCallbacks(this);
            application = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivityCount.incrementAndGet() == 1) {
            // setValue must run on the main thread, and Android delivers lifecycle callbacks
            // there.
            visibleLiveData.setValue(true);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivityCount.decrementAndGet() == 0) {
            visibleLiveData.setValue(false);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
