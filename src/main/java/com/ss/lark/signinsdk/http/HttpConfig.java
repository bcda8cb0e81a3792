/*
 * Builds region- and language-specific URLs for the terms of service, privacy policy and
 * team-creation pages, plus the host used for ID fetching. Each getter reads the sign-in config at
 * call time. isOverSea picks the global or the domestic template, and getLanguage supplies a
 * language code that replaces the {lang} placeholder. When the language is empty, a fixed default
 * URL without a language is returned instead, so a returned URL never keeps an unfilled
 * placeholder.
 */
package com.ss.lark.signinsdk.http;

import android.text.TextUtils;

import com.ss.lark.signinsdk.SigninManager;

import java.util.Locale;

public class HttpConfig {

    private static final String INTERNAL_SERVICE_TERM_DEFAULT_URL = "https://legal.internal-corp.example/terms/";
    private static final String INTERNAL_SERVICE_TERM_URL = "https://legal.internal-corp.example/terms/?lang={lang}";
    private static final String OVERSEA_SERVICE_TERM_DEFAULT_URL = "https://www.global-suite.example/terms";
    private static final String OVERSEA_SERVICE_TERM_URL = "https://www.global-suite.example/{lang}/terms";


    private static final String INTERNAL_PRIVACY_DEFAULT_URL = "https://legal.internal-corp.example/privacy/";
    private static final String INTERNAL_PRIVACY_URL = "https://legal.internal-corp.example/privacy/?lang={lang}";
    private static final String OVERSEA_PRIVACY_DEFAULT_URL = "https://www.global-suite.example/privacy";
    private static final String OVERSEA_PRIVACY_URL = "https://www.global-suite.example/{lang}/privacy";


    private static final String OVERSEA_FETCH_ID_HOST = "internal-api.global-suite.example";
    private static final String INTERNAL_FETCH_ID_HOST = "internal-api.domestic-suite.example";

    private static final String INTERNAL_CREATION_TEAM_URL = "https://www.domestic-suite.example/{lang}/create";
    private static final String INTERNAL_CREATION_TEAM_DEFAULT_URL = "https://www.domestic-suite.example/create";
    private static final String OVERSEA_CREATION_TEAM_URL = "https://www.global-suite.example/{lang}/create";
    private static final String OVERSEA_CREATION_TEAM_DEFAULT_URL = "https://www.global-suite.example/create";


    /**
     * Example: overseas with an English locale gives the global terms template with {lang}
     * replaced by "en", that is ".../en/terms"; a null or Japanese locale gives the global default
     * URL.
     */
    public static String getServiceTermUrl(){
        String loc = getLanguage();
        if(isOverSea()){
            if(TextUtils.isEmpty(loc)){
                return OVERSEA_SERVICE_TERM_DEFAULT_URL;
            }else {
                return OVERSEA_SERVICE_TERM_URL.replace("{lang}",loc);
            }

        }else{
            if(TextUtils.isEmpty(loc)){
                return INTERNAL_SERVICE_TERM_DEFAULT_URL;
            }else {
                // Domestic templates carry the language as a query parameter, e.g. "?lang=zh",
                // while overseas ones put it in the path.
                return INTERNAL_SERVICE_TERM_URL.replace("{lang}",loc);
            }

        }
    }

    public static String getPrivacyUrl() {
        String loc = getLanguage();
        if(isOverSea()){
            if(TextUtils.isEmpty(loc)){
                return OVERSEA_PRIVACY_DEFAULT_URL;
            }else {
                return OVERSEA_PRIVACY_URL.replace("{lang}",loc);
            }
        }else{
            if(TextUtils.isEmpty(loc)){
                return INTERNAL_PRIVACY_DEFAULT_URL;
            }else {
                return INTERNAL_PRIVACY_URL.replace("{lang}",loc);
            }
        }

    }

    /**
     * Makes the same overseas check as isOverSea but returns a bare host name, with no scheme or
     * path.
     */
    public static String getFetchIdHost(){
        if (SigninManager.getInstance().getSignInConfig().getCommonEnv().isOverSea()) {
            return OVERSEA_FETCH_ID_HOST;
        } else {
            return INTERNAL_FETCH_ID_HOST;
        }
    }

    public static String getCreationTeamUrl() {
        String loc = getLanguage();
        if(isOverSea()){
            if(TextUtils.isEmpty(loc)){
                return OVERSEA_CREATION_TEAM_DEFAULT_URL;
            }else {
                return OVERSEA_CREATION_TEAM_URL.replace("{lang}",loc);
            }

        }else{
            if(TextUtils.isEmpty(loc)){
                return INTERNAL_CREATION_TEAM_DEFAULT_URL;
            }else {
                return INTERNAL_CREATION_TEAM_URL.replace("{lang}",loc);
            }
        }
    }


    /**
     * Read on each call, so a region change takes effect on the next URL requested.
     */
    private static boolean isOverSea(){
        return SigninManager.getInstance().getSignInConfig().getCommonEnv().isOverSea();
    }

    // Japanese is treated like a missing locale, so the default URLs are used
    private static String getLanguage(){
        // Only the language part of the locale is used and the country is dropped, so zh_CN and
        // zh_TW both give "zh".
        Locale curLocale = SigninManager.getInstance().getSignInConfig().getCommonEnv().getLanguageEnv().getLocale();
        if(curLocale == null){
            return "";
        }else if(Locale.JAPANESE.getLanguage().equals(curLocale.getLanguage())){
            return "";
        }

        // Locale keeps the ISO language code in lowercase, e.g. "en".
        return curLocale.getLanguage();
    }
}
