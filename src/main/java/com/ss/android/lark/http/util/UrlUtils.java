/*
 * Appends query parameters to a URL and strips the query string from one.
 */
package com.ss.android.lark.http.util;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class UrlUtils {

    private static Pattern urlPattern = Pattern.compile(
            "^([hH][tT]{2}[pP]:/*|[hH][tT]{2}[pP][sS]:/*|[fF][iI][lL][eE]:/*)([\\w.]+\\/?)\\S*");

    public static String appendParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.size() <= 0) return url;

        StringBuilder urlBuilder = new StringBuilder(url);
        // Adds '?' when there is no query yet, and '&' unless the URL already ends in '?' or '&'.
        // If every pair is later skipped, the separator stays, so "a" becomes "a?".
        if (!url.contains("?")) {
            urlBuilder.append("?");
        } else if (!url.endsWith("?") && !url.endsWith("&")) {
            urlBuilder.append("&");
        }

        boolean isFirst = true;

        Set<String> keys = params.keySet();
        Iterator<String> keyIterator = keys.iterator();

        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            // Pairs with an empty key or value are dropped, and values are not URL-encoded.
            // Example: "a?x=1" with {b:"2", c:""} gives "a?x=1&b=2".
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(params.get(key))) continue;

            if (isFirst)
                isFirst = false;

            else
                urlBuilder.append("&");

            urlBuilder.append(key).append("=").append(params.get(key));
        }

        return urlBuilder.toString();
    }

    public static String stripQueryString(String url) {
        if (TextUtils.isEmpty(url)) return url;

        // Cuts at the first '?', so any fragment after the query goes too: "a?x=1#f" gives "a".
        int queryStartIndex = url.indexOf("?");
        if (queryStartIndex == -1) return url;

        return url.substring(0, queryStartIndex);
    }
}
