package com.ss.android.appcenter.util;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.appcenter.provider.Providers;

import java.util.Locale;

/**
 * Sizes in pixels, the language the pages are asked in, and the address of an app's icon from its
 * icon key.
 */
public class UIUtils {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * The language tag (en-US) of the host's locale, else the system's.
     */
    public static String getLanguage(Context context) {
        Locale locale = null;
        if (Providers.getInstance().getAppInfoProvider() != null) {
            locale = Providers.getInstance().getAppInfoProvider().getLocale();
        }
        if (locale == null) {
            locale = context.getResources().getConfiguration().locale;
        }
        String country = locale.getCountry();
        return TextUtils.isEmpty(country) ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }

    /**
     * The address the image loader fetches an app's icon from: the icon key as the app list gives
     * it; none gives "".
     */
    public static String getIconUrl(String iconKey) {
        return TextUtils.isEmpty(iconKey) ? "" : iconKey;
    }
}
