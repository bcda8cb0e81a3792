/*
 * Module implementation that supplies the tenant service, passing a factory to a ModuleApiFetcher.
 */
package com.ss.android.lark.tenant.service.impl;

import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;
import com.ss.android.lark.tenant.service.ITenantModule;
import com.ss.android.lark.tenant.service.ITenantService;

@ImplementModule(module = ITenantModule.class)
public class TenantModule implements ITenantModule {

    ModuleApiFetcher fetcher = new ModuleApiFetcher();

    @Override
    public ITenantService getTenantService() {
        // The factory only runs when the fetcher calls create; each run builds a new
        // TenantService.
        return fetcher.getOrCreate(ITenantService.class, new ModuleApiFetcher.IFetcher() {
            @Override
            public Object create(Class tClass) {
                return createTenantService(tClass);
            }

            // Ignores the class argument and constructs a TenantService directly.
            public ITenantService createTenantService(Class<ITenantService> clazz) {
                return new TenantService();
            }
        });
    }
}
