/*
 * Hands out the draft service from this module's ModuleApiFetcher under the IDraftService class,
 * with an IFetcher that builds a DraftService when the fetcher calls create.
 */
package com.ss.android.lark.draft.service.impl;

import com.ss.android.lark.draft.service.IDraftModule;
import com.ss.android.lark.draft.service.IDraftService;
import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;

/**
 * The draft module: one DraftService for the app.
 */
@ImplementModule(module = IDraftModule.class)
public class DraftModule implements IDraftModule {
    /**
     * The only fetcher of this module, used by getDraftService.
     */
    ModuleApiFetcher apiFetcher = new ModuleApiFetcher();

    @Override
    public IDraftService getDraftService() {
        return apiFetcher.getOrCreate(IDraftService.class, new ModuleApiFetcher.IFetcher<IDraftService>() {
            @Override
            public IDraftService create(Class<IDraftService> cls) {
                return new DraftService();
            }
        });
    }
}
