package com.bytedance.ee.bear.editor.services;

import android.app.Application;
import android.arch.lifecycle.LiveData;

import com.bytedance.ee.bear.commonservices.services.AbsLocaleServiceImp;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The device's locale and language tag; no time zone data. ServicesProvider uses this class only
 * when no locale service was injected.
 */
public class SdkLocaleService extends AbsLocaleServiceImp {

    @Override
    public void init(Application application) {

    }

    @Override
    public LiveData<TimeZone> getTimeZoneLiveData() {
        return null;
    }

    @Override
    public Locale getLocale() {
        return Locale.getDefault();
    }

    @Override
    public void destroy() {

    }

    @Override
    public LiveData<String> getLocaleLiveData() {
        return null;
    }
}
