package com.ss.android.lark.openapi.jsapi.entity;

/**
 * The language a page picked, as a tag such as "en-US".
 */
public class LanguageSettingModel implements BaseJSModel {
    private String locale;

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
