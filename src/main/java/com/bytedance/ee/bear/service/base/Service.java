package com.bytedance.ee.bear.service.base;

import android.app.Application;

/**
 * A service registered with the service facades: init runs once when the services start, destroy
 * when they are released.
 */
public interface Service {
    void init(Application application);

    void destroy();
}
