/*
 * Answers locale questions by asking the setting service on every call and keeps no locale of its
 * own, so a saved or applied change shows at once. Each language check compares only the language
 * code of the current locale and ignores the country.
 */
package com.ss.android.lark.language.service.impl;

import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.language.service.ILocaleCache;

import java.util.Locale;

/**
 * The app's language as the language service has it now.
 */
class LocaleCache implements ILocaleCache {
    private final ILanguageSettingService languageSettingService;

    LocaleCache(ILanguageSettingService languageSettingService) {
        this.languageSettingService = languageSettingService;
    }

    @Override
    public Locale getCurrentLocale() {
        return languageSettingService.getCurrentLocale();
    }

    @Override
    public Locale getLocale() {
        return languageSettingService.getLocale();
    }

    @Override
    public boolean isChinese() {
        return "zh".equals(getCurrentLocale().getLanguage());
    }

    @Override
    public boolean isEnglish() {
        return "en".equals(getCurrentLocale().getLanguage());
    }

    @Override
    public boolean isWideLanguage() {
        // Any language other than Chinese, Japanese or Korean counts as wide, including every
        // language this class does not list.
        return !isCompactLanguage();
    }

    @Override
    public boolean isCompactLanguage() {
        String language = getCurrentLocale().getLanguage();
        return "zh".equals(language) || "ja".equals(language) || "ko".equals(language);
    }

    @Override
    public boolean isCjkDateLocale() {
        String language = getCurrentLocale().getLanguage();
        // Unlike isCompactLanguage, this check leaves Korean out.
        return "zh".equals(language) || "ja".equals(language);
    }
}
