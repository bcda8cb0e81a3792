package com.ss.android.vc.base.activity;

import android.content.Context;

import com.ss.android.vc.language.Language;

import java.util.Locale;

import android.content.res.Configuration;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the video chat's dialog screens (feedback, pop-up notices): shown in the language the
 * app is set to.
 */
public class VcBaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        Locale locale = Language.getLanguageSetting();
        configuration.setLocale(locale);
        super.attachBaseContext(newBase.createConfigurationContext(configuration));
    }
}
