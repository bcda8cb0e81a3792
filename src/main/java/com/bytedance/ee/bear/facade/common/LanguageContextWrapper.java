/*
 * Builds a context whose resources use the given locale: the current configuration is copied, its
 * locale replaced, and the JVM default locale changed as well.
 */
package com.bytedance.ee.bear.facade.common;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * A context whose resources answer in the given locale.
 */
public class LanguageContextWrapper extends ContextWrapper {

    private LanguageContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, Locale locale) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        Locale.setDefault(locale);
        configuration.setLocale(locale);
        // From API 24 a separate configuration context is created; older versions update the base
        // context's Resources in place, which affects every user of that Resources object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context = context.createConfigurationContext(configuration);
        } else {
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }
        return new LanguageContextWrapper(context);
    }
}
