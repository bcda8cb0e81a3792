package com.bytedance.ee.bear.service.local;

import android.app.Application;

import com.bytedance.ee.bear.service.base.Service;

/**
 * A service served in-process by LocalServiceFacade; lazyInit runs on the main thread before the
 * first lookup hands it out.
 */
public interface LocalService extends Service {
    void lazyInit(Application application);
}
