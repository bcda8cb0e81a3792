/*
 * What the host tells the app centre about the app: locale, version, debug flag.
 */
package com.ss.android.appcenter.provider;

import java.util.Locale;

public interface IAppInfoProvider {
    Locale getLocale();

    String getAppVersion();

    boolean isDebug();
}
