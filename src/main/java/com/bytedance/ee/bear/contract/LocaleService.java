/*
 * Local contract that returns the current locale and language tag directly, and offers LiveData
 * streams so observers can follow locale and time-zone changes.
 */
package com.bytedance.ee.bear.contract;

import android.arch.lifecycle.LiveData;

import com.bytedance.ee.bear.binder.annotation.LocalService;

import java.util.Locale;
import java.util.TimeZone;

@LocalService
public interface LocaleService {

    LiveData<String> getLocaleLiveData();

    LiveData<TimeZone> getTimeZoneLiveData();

    Locale getLocale();

    String getLanguageTag();
}
