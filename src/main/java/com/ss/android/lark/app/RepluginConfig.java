package com.ss.android.lark.app;

import android.content.Context;

import com.ss.android.lark.language.service.ILanguageSettingService;

import java.util.Locale;

/**
 * The configuration the plugin host shares with its plugins: the application context (every process),
 * whether the host is set up (main process, with its debug flag), and the language: the language
 * service once it is ready and the locale, kept up to date when the user changes it.
 */
public class RepluginConfig {
    private static Context sContext;
    private static boolean sSetup;
    private static boolean sDebug;
    private static ILanguageSettingService sLanguageSettingService;
    private static Locale sLocale;

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void init(Context context, ILanguageSettingService languageSettingService) {
        init(context);
        sLanguageSettingService = languageSettingService;
        sLocale = languageSettingService.getLocale();
    }

    public static synchronized void setup(Context context, boolean debug) {
        if (sContext == null) {
            init(context);
        }
        sDebug = debug;
        sSetup = true;
    }

    public static synchronized void updateLocale(Locale locale) {
        sLocale = locale;
    }
}
