package com.ss.lark.signinsdk.util;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Locale helpers of the language switcher.
 */
public class LocaleUtils {

    /**
     * "zh-CN" for zh_CN, "en" for a locale without a country.
     */
    public static String getLanguageTag(Locale locale) {
        if (locale == null) {
            return "";
        }
        if (TextUtils.isEmpty(locale.getCountry())) {
            return locale.getLanguage();
        }
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * Same language; the countries are compared only when both name one.
     */
    public static boolean isLocaleSame(Locale a, Locale b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (!TextUtils.equals(a.getLanguage(), b.getLanguage())) {
            return false;
        }
        if (TextUtils.isEmpty(a.getCountry()) || TextUtils.isEmpty(b.getCountry())) {
            return true;
        }
        return a.getCountry().equalsIgnoreCase(b.getCountry());
    }
}
