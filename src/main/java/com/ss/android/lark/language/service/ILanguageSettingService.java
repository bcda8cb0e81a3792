package com.ss.android.lark.language.service;

import android.app.Application;
import android.content.Context;

import java.util.Locale;

/**
 * The language the app shows: the one the user chose, or the system's when the user chose none.
 */
public interface ILanguageSettingService {
    /** Reads the saved choice. */
    void init(Application application);

    /** Puts the app's resources in the current language; listeners hear of a change. */
    void applyLanguage(Application application);

    Locale getLocale();

    /** the locale the app shows now (as getLocale) */
    Locale getCurrentLocale();

    /** The locale as the server names it: "zh_CN", "en_US". */
    String getLocaleString(Locale locale);

    void addLanguageChangeListener(IOnLanguageChangeListener listener);

    /** the same as addLanguageChangeListener */
    void registerLanguageChangeListener(IOnLanguageChangeListener listener);

    void addLocaleChangeListener(IOnLanguageChangeListener listener);

    /** The language the user set (the system's when none). */
    Locale getLanguageSetting();

    /** No language is set: the app follows the system's. */
    boolean isFollowSystemLanguage();

    /** Keeps the user's language; null goes back to following the system's. */
    void saveLanguageSetting(Locale locale);

    /** Puts the context's resources in locale; listeners hear of a change. */
    boolean applyLocale(Context context, Locale locale);

    /** Keeps the user's language (null: the system's) and puts the app's resources in it. */
    void updateLocale(Locale locale);

    /** Whether the context's resources show another language than locale. */
    default boolean isLanguageChanged(Context context, Locale locale) {
        if (context == null || locale == null) {
            return false;
        }
        Locale shown = context.getResources().getConfiguration().locale;
        return shown == null || !shown.getLanguage().equals(locale.getLanguage())
                || !shown.getCountry().equals(locale.getCountry());
    }

    /** Puts the context's resources in the language the user set (the web view's pages reset them). */
    default void applyLanguageSetting(Context context) {
        applyLocale(context, getLanguageSetting());
    }

    /** The system's language (what the app shows when following it). */
    Locale getDefaultLocale();

    /** The language id the SDK takes for messages ("en_US"). */
    String getLanguageId(Locale locale);
}
