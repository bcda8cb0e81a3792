package com.bytedance.ee.larkbrand.service.brand;

import java.util.Locale;

/**
 * The host's language, and the host's say on the urls and scans a mini app asks for.
 */
public interface LanWrapper {

    /**
     * @return the language the host shows, or null when it has none set
     */
    Locale getLanguage();

    /**
     * @return whether the host opens this url itself instead of the mini app's web view
     */
    boolean canInterceptOpenWebUrl(String url);

    /**
     * @return whether the host opened the url
     */
    boolean interceptOpenWebUrl(String url);

    /**
     * @return whether the host lets this url be opened at all
     */
    boolean canOpenUrl(String url);

    /**
     * @param appKey the app id and the call id, as "appId____callId"
     * @return whether the mini app may use the scanner
     */
    boolean isScanCodeAllowed(String appKey);
}
