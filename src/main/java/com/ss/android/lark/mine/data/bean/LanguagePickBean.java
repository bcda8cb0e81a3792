package com.ss.android.lark.mine.data.bean;

import java.util.Locale;

/**
 * One row of a language list: its name as shown, its key (the server's name of the language) or
 * its locale, and whether it is the one in use (attr 1) or another (attr 2). A row with neither key
 * nor locale stands for following the system's language.
 */
public class LanguagePickBean {
    public static final int ATTR_SELECTED = 1;
    public static final int ATTR_NORMAL = 2;

    private String displayName;
    private String key;
    private Locale locale;
    private int languageAttr = ATTR_NORMAL;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public int getLanguageAttr() {
        return languageAttr;
    }

    public void setLanguageAttr(int languageAttr) {
        this.languageAttr = languageAttr;
    }

    public boolean isSelected() {
        return languageAttr == ATTR_SELECTED;
    }
}
