/*
 * Classifies URLs by scheme, path suffix and host, matching without regard to case; isDownloadURL
 * first requires isHTTP.
 */
package com.ss.lark.signinsdk.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Tells the kinds of URL the sign-in web pages open.
 */
public class URIDispatcher {
    private static final String[] DOWNLOAD_SUFFIXES = {".apk", ".zip", ".rar", ".7z", ".tar", ".gz", ".dmg", ".exe"};

    public static boolean isHTTP(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Locale.US keeps lowercasing stable on devices whose default locale maps letters
        // differently.
        String lower = url.toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * An http(s) URL whose path ends in an archive or installer suffix.
     */
    public static boolean isDownloadURL(String url) {
        if (!isHTTP(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String lower = path.toLowerCase(Locale.US);
        for (String suffix : DOWNLOAD_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    public static String getURLHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Uri gives null here for a URL without a host, such as a bare relative path.
        return Uri.parse(url).getHost();
    }
}
