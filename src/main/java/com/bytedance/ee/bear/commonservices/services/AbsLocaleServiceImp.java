package com.bytedance.ee.bear.commonservices.services;

import com.bytedance.ee.bear.contract.AbsLocaleService;

import java.util.Locale;

/**
 * Locale of the docs component; the language is the locale's, or the device's when it has none.
 */
public abstract class AbsLocaleServiceImp extends AbsLocaleService {

    public String getLanguage() {
        Locale locale = getLocale();
        return (locale != null ? locale : Locale.getDefault()).getLanguage();
    }
}
