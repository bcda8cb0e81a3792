package com.ss.android.lark.language.service;

import java.util.Locale;

/**
 * The app's language as last set: the locale and what kind of language it is.
 */
public interface ILocaleCache {

    /**
     * The locale the app shows now.
     */
    Locale getCurrentLocale();

    /**
     * The locale the user chose.
     */
    Locale getLocale();

    boolean isChinese();

    boolean isEnglish();

    /**
     * A language whose text runs wide (needs more room per word).
     */
    boolean isWideLanguage();

    /**
     * A language whose text is compact (Chinese, Japanese, Korean).
     */
    boolean isCompactLanguage();

    /**
     * A language that writes dates with year, month and day signs (Chinese, Japanese).
     */
    boolean isCjkDateLocale();
}
