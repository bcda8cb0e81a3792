package com.ss.android.lark.favorite.service;

import com.ss.android.lark.module.api.IModule;

/**
 * Module of favourites: hands out the favourite service.
 */
public interface IFavoriteModule extends IModule {
    IFavoriteService getFavoriteService();
}
