package com.bytedance.ee.bear.editor.services;

import android.app.Application;
import android.arch.lifecycle.LiveData;

import com.bytedance.ee.bear.commonservices.services.AbsLocaleServiceImp;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Every getter returns null, so callers must cope with a null locale, language tag and LiveData.
 * ServicesProvider uses this class only when no locale service was injected.
 */
public class SdkLocaleService extends AbsLocaleServiceImp {

    @Override
    public void init(Application application) {

    }

    @Override
    public String getLanguageTag() {
        return null;
    }

    @Override
    public LiveData<TimeZone> getTimeZoneLiveData() {
        return null;
    }

    @Override
    public Locale getLocale() {
        return null;
    }

    @Override
    public void destroy() {

    }

    @Override
    public LiveData<String> getLocaleLiveData() {
        return null;
    }
}
