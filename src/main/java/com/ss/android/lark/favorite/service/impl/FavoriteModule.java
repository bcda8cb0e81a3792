/*
 * Registers FavoriteModule as the implementation of IFavoriteModule and hands out the favorite
 * service through a ModuleApiFetcher keyed by IFavoriteService.class, whose factory builds a
 * FavoriteService when asked to create one.
 */
package com.ss.android.lark.favorite.service.impl;

import com.ss.android.lark.favorite.service.IFavoriteModule;
import com.ss.android.lark.favorite.service.IFavoriteService;
import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;

@ImplementModule(module = IFavoriteModule.class)
public class FavoriteModule implements IFavoriteModule {

    ModuleApiFetcher apiFetcher = new ModuleApiFetcher();

    @Override
    public IFavoriteService getFavoriteService() {
        return apiFetcher.getOrCreate(IFavoriteService.class, new ModuleApiFetcher.IFetcher() {
            @Override
            public Object create(Class c) {
                return createService(c);
            }

            // The Class argument is ignored; it arrives unchecked from the raw create(Class) call.
            public IFavoriteService createService(Class<IFavoriteService> c) {
                return new FavoriteService();
            }
        });
    }
}
