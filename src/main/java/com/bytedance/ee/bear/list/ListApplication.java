/*
 * Runs the base application's startup first, then logs and loads DatabaseManager with this
 * application as its context.
 */
package com.bytedance.ee.bear.list;

import com.bytedance.ee.bear.facade.common.BaseApplication;
import com.bytedance.ee.bear.list.cache.DatabaseManager;
import com.bytedance.ee.log.Log;

public class ListApplication extends BaseApplication {
    /**
     * lifecycle method, just init db here.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.logDebug("ListApplication", "onCreate: ");
        DatabaseManager.load(this);
    }
}
