package com.ss.android.vc.language;

import com.ss.android.vc.VideoChatManager;

import java.util.Locale;

/**
 * The language the video chat screens show: the host's setting, or the system's while the host has
 * set none.
 */
public class Language {

    public static Locale getLanguageSetting() {
        IVideoChatLanguage language = VideoChatManager.getInstance().getLanguage();
        Locale locale = language == null ? null : language.getLanguageSetting();
        return locale == null ? Locale.getDefault() : locale;
    }
}
