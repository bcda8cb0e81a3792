/*
 * Supplies the badge service by asking ModuleApiFetcher for an IBadgeService and passing it a
 * factory that builds a new BadgeService when the fetcher calls create.
 */
package com.ss.android.lark.badge.service.impl;

import com.ss.android.lark.badge.service.IBadgeModule;
import com.ss.android.lark.badge.service.IBadgeService;
import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;

@ImplementModule(module = IBadgeModule.class)
public class BadgeModule implements IBadgeModule {

    ModuleApiFetcher moduleApiFetcher = new ModuleApiFetcher();

    public BadgeModule() {

    }

    @Override
    public IBadgeService getBadgeService() {
        return moduleApiFetcher.getOrCreate(IBadgeService.class, new ModuleApiFetcher.IFetcher() {
            @Override
            public Object create(Class clazz) {
                return createBadgeService(clazz);
            }

            public IBadgeService createBadgeService(Class<IBadgeService> clazz) {
                return new BadgeService();
            }
        });
    }
}
