/*
 * PreferenceActivity counterpart of the base activities. It builds its service context in
 * attachBaseContext and wraps the incoming context with LocaleService's locale when one is
 * available.
 */
package com.bytedance.ee.bear.facade.common;

import android.content.Context;
import android.preference.PreferenceActivity;

import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;

import java.util.Locale;

public class BasePreferenceActivity extends PreferenceActivity implements ServicesHolder {

    private ServiceContext serviceContext;

    public <T> T getService(Class<T> tClass) {
        return serviceContext.getService(tClass);
    }

    public ServiceContext getServiceContext() {
        return serviceContext;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Must come before getService below, which reads this context to find the locale.
        Services services = new Services();
        serviceContext = new ServiceContext(services);
        LocaleService localeService = getService(LocaleService.class);
        Locale locale = localeService != null ? localeService.getLocale() : null;
        // Falls back to the unwrapped context when no locale is available.
        super.attachBaseContext(locale != null ? LanguageContextWrapper.wrap(newBase, locale) : newBase);
    }
}
