/*
 * Adapts a DocEditor.LocaleProvider to the locale service: the language and locale come straight
 * from the provider. Each getLocale call compares the language with the last one seen and posts it
 * to the LiveData when it differs.
 */
package com.bytedance.ee.bear.editor;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.bytedance.ee.bear.commonservices.services.AbsLocaleServiceImp;

import java.util.Locale;

public class SdkLocaleServiceWrapper extends AbsLocaleServiceImp {

    private DocEditor.LocaleProvider localeProvider;
    private String lastLanguage;
    /**
     * Only getLocale posts to this, and postValue delivers on the main thread later, so observers
     * hear of a change only after some caller has asked for the locale.
     */
    private MutableLiveData<String> languageData = new MutableLiveData<>();

    public SdkLocaleServiceWrapper(DocEditor.LocaleProvider localeProvider) {
        this.localeProvider = localeProvider;
    }

    @Override
    public String getLanguage() {
        return localeProvider.getLocale().getLanguage();
    }

    @Override
    public Locale getLocale() {
        String language = localeProvider.getLocale().getLanguage();
        if (!TextUtils.equals(lastLanguage, language)) {
            lastLanguage = language;
            languageData.postValue(language);
        }
        return localeProvider.getLocale();
    }

    @Override
    public LiveData<String> getLanguageLiveData() {
        return languageData;
    }
}
