package com.ss.lark.signinsdk.entity;

import java.util.Locale;

/**
 * The host's environment: debug build or not, overseas service or not, whether the user picks
 * the tenant after signing in, and its language with the listener that applies a new one.
 */
public class CommonEnv {
    private boolean isDebug;
    private boolean isOverSea;
    private boolean selectUserEnable;
    private LanguageEnv languageEnv;

    public CommonEnv(boolean isDebug, LanguageEnv languageEnv) {
        this.isDebug = isDebug;
        this.languageEnv = languageEnv;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isOverSea() {
        return isOverSea;
    }

    public void setOverSea(boolean overSea) {
        isOverSea = overSea;
    }

    public boolean isSelectUserEnable() {
        return selectUserEnable;
    }

    public void setSelectUserEnable(boolean selectUserEnable) {
        this.selectUserEnable = selectUserEnable;
    }

    public LanguageEnv getLanguageEnv() {
        return languageEnv;
    }

    /**
     * Applies a language the user picked on a sign-in screen; true when the host took it.
     */
    public interface ILanguageChangeListener {
        boolean onLanguageChange(String languageTag);

        boolean onLanguageChange(Locale locale);
    }

    public static class LanguageEnv {
        private Locale locale;
        private ILanguageChangeListener languageChangeListener;

        public LanguageEnv(Locale locale, ILanguageChangeListener languageChangeListener) {
            this.locale = locale;
            this.languageChangeListener = languageChangeListener;
        }

        public Locale getLocale() {
            return locale;
        }

        public ILanguageChangeListener getLanguageChangeListener() {
            return languageChangeListener;
        }
    }
}
