/*
 * Marked as the implementation of ILanguageModule, it holds one setting service and one locale
 * cache built on that same service. The cache reads through that service, so both always report
 * the same locale.
 */
package com.ss.android.lark.language.service.impl;

import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.language.service.ILocaleCache;
import com.ss.android.lark.module.annotation.ImplementModule;

@ImplementModule(module = ILanguageModule.class)
public class LanguageModule implements ILanguageModule {
    private final ILanguageSettingService languageSettingService = new LanguageSettingService();
    private final ILocaleCache localeCache = new LocaleCache(languageSettingService);

    @Override
    public ILanguageSettingService getLanguageSettingService() {
        return languageSettingService;
    }

    @Override
    public ILocaleCache getLocaleCache() {
        return localeCache;
    }
}
