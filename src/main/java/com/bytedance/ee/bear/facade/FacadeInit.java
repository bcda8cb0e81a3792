/*
 * Starts the base layer in a fixed order: logging, schedulers and preferences come first, then the
 * global Services registry is built from the given provider and that step is timed in a debug log,
 * and last a Services instance is kept for release. init must run before release, because release
 * dereferences that instance.
 */
package com.bytedance.ee.bear.facade;

import android.app.Application;
import android.os.SystemClock;

import com.bytedance.ee.bear.persistence.PersistenceSharedPreference;
import com.bytedance.ee.bear.service.ServiceImpProvider;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.log.LogConfig;

/**
 * Base business initialization class
 */

public class FacadeInit {
    private Services services;

    public void init(Application application, ServiceImpProvider serviceProvider, LogConfig logConfig) {
        initLogging(application, logConfig);
        // elapsedRealtime is monotonic, so the logged duration is not affected by wall clock
        // changes.
        long time = SystemClock.elapsedRealtime();
        Services.init(application, serviceProvider);
        Log.logDebug("FacadeInit", "init: service init time = " + (SystemClock.elapsedRealtime() - time));
        services = new Services();
    }

    public void release() {
        services.release();
    }

    private void initLogging(Application application, LogConfig logConfig) {
        Log.init(application, 1, true, logConfig);
        BearSchedulers.init(application);
        PersistenceSharedPreference.init(application);
    }
}
