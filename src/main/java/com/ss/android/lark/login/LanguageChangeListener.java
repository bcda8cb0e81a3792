/*
 * Applies a language change pushed by the sign-in SDK to the app. Either a "language-country" tag
 * or a ready Locale ends up as a Locale that is first saved through the language setting service
 * and then applied to the application context. The service is looked up once in the constructor
 * and shared by both callbacks.
 */
package com.ss.android.lark.login;

import android.text.TextUtils;

import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.lark.signinsdk.entity.CommonEnv;

import java.util.Locale;

public class LanguageChangeListener implements CommonEnv.ILanguageChangeListener {
    ILanguageSettingService languageService;

    public LanguageChangeListener(){
        ILanguageModule languageModule = LarkModuleManager.getModule(ILanguageModule.class);
        languageService = languageModule.getLanguageSettingService();
    }

    @Override
    public boolean onLanguageChange(String languageTag) {
        if (TextUtils.isEmpty(languageTag)) {
            return false;
        }
        // 外部配置的ID为: language-country, 对应新建一个Locale
        String[] langCountry = languageTag.split("-");
        if (langCountry == null || langCountry.length < 1) {
            return false;
        }
        String language = langCountry[0] ;
        String country = "";
        if (langCountry.length == 2) {
            country = langCountry[1];
        }
        Locale locale = new Locale(language, country);
        // The locale is saved before it is applied, and the value returned to the SDK is only the
        // result of applyLocale.
        languageService.saveLanguageSetting(locale);
        boolean success = languageService.applyLocale(CommonConstants.getAppContext(), locale);
        return success;
    }

    @Override
    public boolean onLanguageChange(Locale locale) {
        // Same save-then-apply path as the tag version, with the Locale passed through as given.
        languageService.saveLanguageSetting(locale);
        boolean success = languageService.applyLocale(CommonConstants.getAppContext(), locale);
        return success;
    }
}
