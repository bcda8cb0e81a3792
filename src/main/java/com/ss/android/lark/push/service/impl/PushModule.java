/*
 * Gives the module system its push service. getPushService asks a ModuleApiFetcher for the
 * IPushService instance, and the fetcher callback creates a PushServiceImpl when none exists yet.
 * Each PushServiceImpl forwards to the PushService singleton, so callers share one listener table
 * whichever instance they hold.
 */
package com.ss.android.lark.push.service.impl;

import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;
import com.ss.android.lark.push.service.IPushModule;
import com.ss.android.lark.push.service.IPushService;

/**
 * 推送模块
 */
@ImplementModule(module = IPushModule.class)
public class PushModule implements IPushModule {
    ModuleApiFetcher apiFetcher = new ModuleApiFetcher();

    @Override
    public IPushService getPushService() {
        return apiFetcher.getOrCreate(IPushService.class, new ModuleApiFetcher.IFetcher() {
            @Override
            public Object create(Class c) {
                return createService(c);
            }

            public IPushService createService(Class<IPushService> c){
                return new PushServiceImpl();
            }
        });
    }
}
