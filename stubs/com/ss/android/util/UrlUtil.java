// Stands in for com.ss.android.util.UrlUtil of the maker's shared utility library (not served): the
// parts of a url the app asks for.
package com.ss.android.util;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtil {
    /** The host of the url, "" when it has none. */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /** Whether the url starts with a scheme ("https://", "lark://", ...). */
    public static boolean hasScheme(String url) {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(Uri.parse(url).getScheme());
    }
}
