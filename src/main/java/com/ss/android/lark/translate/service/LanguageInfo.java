package com.ss.android.lark.translate.service;

/**
 * A language messages can be translated into: its key (as the server names it) and its name as
 * shown.
 */
public class LanguageInfo {
    private final String key;
    private final String displayName;

    public LanguageInfo(String key, String displayName) {
        this.key = key;
        this.displayName = displayName;
    }

    public String getKey() {
        return key;
    }

    public String getDisplayName() {
        return displayName;
    }
}
