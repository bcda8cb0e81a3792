/*
 * Gives access to the language setting service and the locale cache.
 */
package com.ss.android.lark.language.service;

import com.ss.android.lark.module.api.IModule;

public interface ILanguageModule extends IModule {
    ILanguageSettingService getLanguageSettingService();

    ILocaleCache getLocaleCache();
}
