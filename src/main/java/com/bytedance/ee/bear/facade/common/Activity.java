/*
 * A plain platform Activity that builds its own service context and applies the locale from
 * LocaleService before the base context is attached, then logs network traffic deltas on create
 * and destroy.
 */
package com.bytedance.ee.bear.facade.common;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;

import java.util.Locale;

public class Activity extends android.app.Activity implements ServicesHolder {

    private ServiceContext serviceContext;

    public <T> T getService(Class<T> tClass) {
        return serviceContext.getService(tClass);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context has to exist before super.attachBaseContext, because getService is called
        // just below to pick the locale.
        Services services = new Services();
        serviceContext = new ServiceContext(services);
        LocaleService localeService = getService(LocaleService.class);
        Locale locale = localeService != null ? localeService.getLocale() : null;
        // With no LocaleService, or a null locale from it, the incoming context is attached
        // unchanged.
        super.attachBaseContext(locale != null ? LanguageContextWrapper.wrap(newBase, locale) : newBase);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged after super.onCreate, so the delta includes traffic from the platform's own
        // create work.
        TrafficPrinter.printTraffic(getClass().getSimpleName() + ".onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TrafficPrinter.printTraffic(getClass().getSimpleName() + ".onDestroy");
    }
}
