/*
 * Holds the user's chosen language tag, which init loads from private preferences and
 * saveLanguageSetting writes back, and resolves it to a locale, falling back to the system locale
 * when no tag is set. applyLanguage and applyLocale put a locale into a resources configuration
 * and the JVM default locale, and remember it as the applied locale. They tell listeners when it
 * differs from the locale applied before. updateLocale saves and then applies on the application
 * context, so init must run first for it to persist or apply the choice.
 */
package com.ss.android.lark.language.service.impl;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.language.service.IOnLanguageChangeListener;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the user's language in the preferences "lark_language" (a language tag; none means the
 * system's language) and puts the app's resources in it.
 */
class LanguageSettingService implements ILanguageSettingService {
    private static final String PREFS = "lark_language";
    private static final String KEY_LANGUAGE = "language_tag";

    /**
     * Copy-on-write, so a listener can be added while a change is being dispatched without
     * breaking the loop; the add methods skip null and duplicates.
     */
    private final List<IOnLanguageChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Null or empty means the app follows the system language.
     */
    private volatile String chosenTag;
    /**
     * Null until the first apply, so the very first apply never notifies listeners.
     */
    private volatile Locale appliedLocale;
    private volatile Context appContext;

    @Override
    public void init(Application application) {
        appContext = application;
        SharedPreferences prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        chosenTag = prefs.getString(KEY_LANGUAGE, null);
    }

    @Override
    public Locale getLocale() {
        String tag = chosenTag;
        // For example, a saved tag "en-US" gives the locale en_US, and a null or empty tag gives
        // the system locale.
        return TextUtils.isEmpty(tag) ? systemLocale() : Locale.forLanguageTag(tag);
    }

    @Override
    public Locale getCurrentLocale() {
        return getLocale();
    }

    @SuppressWarnings("deprecation")
    private static Locale systemLocale() {
        return Resources.getSystem().getConfiguration().locale;
    }

    @Override
    public String getLocaleString(Locale locale) {
        // For example, Locale("zh", "CN") gives "zh_CN", and Locale("en") with no country gives
        // "en".
        if (TextUtils.isEmpty(locale.getCountry())) {
            return locale.getLanguage();
        }
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void applyLanguage(Application application) {
        Locale locale = getLocale();
        Resources resources = application.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        Locale.setDefault(locale);

        Locale old = appliedLocale;
        appliedLocale = locale;
        // Listeners hear only of a real change between two applies, such as en_US to zh_CN;
        // applying the same locale again stays silent.
        if (old != null && !old.equals(locale)) {
            for (IOnLanguageChangeListener listener : listeners) {
                listener.onLanguageChanged(old, locale);
            }
        }
    }

    @Override
    public void registerLanguageChangeListener(IOnLanguageChangeListener listener) {
        addLanguageChangeListener(listener);
    }

    @Override
    public void addLanguageChangeListener(IOnLanguageChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void addLocaleChangeListener(IOnLanguageChangeListener listener) {
        addLanguageChangeListener(listener);
    }

    @Override
    public Locale getLanguageSetting() {
        return getLocale();
    }

    @Override
    public boolean isFollowSystemLanguage() {
        return TextUtils.isEmpty(chosenTag);
    }

    @Override
    public void saveLanguageSetting(Locale locale) {
        // A null locale clears the tag, which makes getLocale fall back to the system locale.
        chosenTag = locale == null ? null : locale.toLanguageTag();
        Context context = appContext;
        // Before init there is no context, so the choice stays in memory only and is not
        // persisted.
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, chosenTag).apply();
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean applyLocale(Context context, Locale locale) {
        if (context == null || locale == null) {
            return false;
        }
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        Locale.setDefault(locale);
        Locale old = appliedLocale;
        appliedLocale = locale;
        if (old != null && !old.equals(locale)) {
            for (IOnLanguageChangeListener listener : listeners) {
                listener.onLanguageChanged(old, locale);
            }
        }
        return true;
    }

    @Override
    public void updateLocale(Locale locale) {
        saveLanguageSetting(locale);
        // Reads the choice back through getLanguageSetting, so a null choice applies the system
        // locale instead of null.
        applyLocale(appContext, getLanguageSetting());
    }

    @Override
    public Locale getDefaultLocale() {
        return systemLocale();
    }

    @Override
    public String getLanguageId(Locale locale) {
        // Unlike getLocaleString, it always joins with an underscore, so a locale without a
        // country gives for example "en_".
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
