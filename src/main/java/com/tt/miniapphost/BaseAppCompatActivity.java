/*
 * Base activity that replaces its base context with one carrying the language chosen by the host,
 * before the activity attaches it, so resources load in that locale.
 */
package com.tt.miniapphost;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.app.AppCompatActivity;

import com.tt.miniapphost.host.HostDependManager;

import java.util.Locale;

public class BaseAppCompatActivity extends
        AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(updateContextForLanguage(newBase));
    }

    /**
     * A null locale from the host leaves the context unchanged. Any other locale yields a new
     * configuration context that uses it.
     */
    private Context updateContextForLanguage(Context context) {
        Locale locale = HostDependManager.getInst().getLanguage();
        if (locale == null) {
            return context;
        }

        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
