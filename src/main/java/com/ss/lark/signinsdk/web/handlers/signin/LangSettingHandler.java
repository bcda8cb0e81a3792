/*
 * Bridge handler for a language change requested by the page. It first applies the new locale to
 * the resources of the context it was built with, then tells the config's language-change
 * listener. Both steps run only when the model, the config and that listener are all present.
 */
package com.ss.lark.signinsdk.web.handlers.signin;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.LanguageSettingModel;
import com.ss.lark.signinsdk.ISigninConfig;
import com.ss.lark.signinsdk.SigninManager;
import com.ss.lark.signinsdk.entity.CommonEnv;

import java.util.Locale;

public class LangSettingHandler extends AbstractJSApiHandler<LanguageSettingModel> {
    private Context mContext;

    public LangSettingHandler(Context context) {
        this.mContext = context;
    }

    @Override
    public void handle(LanguageSettingModel model, CallBackFunction function) {
        if (model == null) {
            return;
        }
        ISigninConfig signInConfig = SigninManager.getInstance().getSignInConfig();
        if (signInConfig == null) {
            return;
        }
        CommonEnv.ILanguageChangeListener changeListener
                = signInConfig.getCommonEnv().getLanguageEnv().getLanguageChangeListener();
        if (changeListener != null) {
            // The resources are updated before the listener is notified, so the listener runs
            // after the new locale is already in place.
            setSignActivityLocale(model.getLocale());
            changeListener.onLanguageChange(model.getLocale());
        }
    }

    private void setSignActivityLocale(String locale) {
        if (TextUtils.isEmpty(locale)) {
            return;
        }
        // The tag is split on "-": "en-US" gives language "en" and country "US", and "ja" gives
        // "ja" with no country. A three-part tag such as "zh-Hant-TW" keeps only "zh", because the
        // country is read only when there are exactly two parts.
        String[] localeSplit = locale.split("-");
        if (localeSplit == null || localeSplit.length < 1) {
            return;
        }
        String language = localeSplit[0];
        String country = "";
        if (localeSplit.length == 2) {
            country = localeSplit[1];
        }

        Locale targetLocale = new Locale(language, country);
        Resources resources = mContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.setLocale(targetLocale);
        resources.updateConfiguration(config, dm);
    }
}
