/*
 * Supplies the module's ISearchService by asking this instance's ModuleApiFetcher for it, with a
 * fetcher that builds a SearchService on demand.
 */
package com.ss.android.lark.search.service.impl;

import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;
import com.ss.android.lark.search.service.ISearchModule;
import com.ss.android.lark.search.service.ISearchService;

@ImplementModule(
        module = ISearchModule.class
)
public class SearchModule implements ISearchModule {

    ModuleApiFetcher apiFetcher = new ModuleApiFetcher();

    @Override
    public ISearchService getSearchService() {
        // create ignores the class passed in and returns a new SearchService, so whether one is
        // reused across calls depends on getOrCreate.
        return apiFetcher.getOrCreate(ISearchService.class, new ModuleApiFetcher.IFetcher() {
            @Override
            public Object create(final Class clazz) {
                return createService(clazz);
            }

            public ISearchService createService(Class<ISearchService> clazz) {
                return new SearchService();
            }
        });
    }

}
