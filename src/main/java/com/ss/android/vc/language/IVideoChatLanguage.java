package com.ss.android.vc.language;

import java.util.Locale;

/**
 * The host's language setting.
 */
public interface IVideoChatLanguage {
    Locale getLanguageSetting();
}
