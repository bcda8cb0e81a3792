package com.ss.android.lark.language.service;

import java.util.Locale;

/**
 * Told when the app's language changes, with the locale before and after.
 */
public interface IOnLanguageChangeListener {
    void onLanguageChanged(Locale oldLocale, Locale newLocale);
}
