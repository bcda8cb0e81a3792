/*
 * Provides the navigator module's URL navigator by asking a ModuleApiFetcher for it, with a
 * factory that builds a UrlOpenHelper whenever the fetcher calls create.
 */
package com.ss.android.lark.navigator;

import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;

/**
 * 路由模块实现
 */
@ImplementModule(module = INavigatorModule.class)
public class NavigatorModule implements INavigatorModule {
    ModuleApiFetcher fetcher = new ModuleApiFetcher();

    @Override
    public IUrlNavigator getUrlNavigator() {
        return fetcher.getOrCreate(IUrlNavigator.class, new ModuleApiFetcher.IFetcher() {
            @Override
            public Object create(Class atClass) {
                // The raw Class from the fetcher is passed to the typed helper, whose parameter is
                // not used to pick the implementation.
                return createUrlNavigator(atClass);
            }

            public IUrlNavigator createUrlNavigator(Class<IUrlNavigator> clazz) {
                return new UrlOpenHelper();
            }
        });
    }
}
