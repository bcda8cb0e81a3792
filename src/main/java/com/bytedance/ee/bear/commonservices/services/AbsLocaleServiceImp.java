package com.bytedance.ee.bear.commonservices.services;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.bytedance.ee.bear.contract.AbsLocaleService;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Locale of the docs component; the language is the locale's, or the device's when it has none.
 * The live data hold the device's language tag and time zone until a subclass says otherwise.
 */
public abstract class AbsLocaleServiceImp extends AbsLocaleService {
    private final MutableLiveData<String> localeData = new MutableLiveData<>();
    private final MutableLiveData<TimeZone> timeZoneData = new MutableLiveData<>();

    @Override
    public void init(Application application) {
    }

    @Override
    public void destroy() {
    }

    public String getLanguage() {
        Locale locale = getLocale();
        return (locale != null ? locale : Locale.getDefault()).getLanguage();
    }

    @Override
    public String getLanguageTag() {
        Locale locale = getLocale();
        return (locale != null ? locale : Locale.getDefault()).toLanguageTag();
    }

    @Override
    public LiveData<String> getLocaleLiveData() {
        if (localeData.getValue() == null) {
            localeData.postValue(getLanguageTag());
        }
        return localeData;
    }

    public LiveData<String> getLanguageLiveData() {
        return getLocaleLiveData();
    }

    @Override
    public LiveData<TimeZone> getTimeZoneLiveData() {
        if (timeZoneData.getValue() == null) {
            timeZoneData.postValue(TimeZone.getDefault());
        }
        return timeZoneData;
    }
}
