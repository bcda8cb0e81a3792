package com.ss.android.lark.translate.service;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's translate setting: the language messages are translated into (its key) and the
 * languages that can be picked, in the server's order.
 */
public class TranslateLanguageSetting {
    private final String targetLanguageKey;
    private final List<LanguageInfo> supportedLanguageList = new ArrayList<>();

    public TranslateLanguageSetting(String targetLanguageKey, List<LanguageInfo> supportedLanguages) {
        this.targetLanguageKey = targetLanguageKey;
        if (supportedLanguages != null) {
            supportedLanguageList.addAll(supportedLanguages);
        }
    }

    public String getTargetLanguageKey() {
        return targetLanguageKey;
    }

    public List<LanguageInfo> getSupportedLanguageList() {
        return supportedLanguageList;
    }
}
