package com.bytedance.ee.bear.service.remote;

import android.app.Application;

import com.bytedance.ee.bear.service.base.Service;

/**
 * A service (or callback) served over a binder; lazyInit runs on the main thread before the first
 * call reaches it.
 */
public interface RemoteService extends Service {
    void lazyInit(Application application);
}
