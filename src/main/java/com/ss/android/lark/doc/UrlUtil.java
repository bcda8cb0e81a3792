package com.ss.android.lark.doc;

import android.net.Uri;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query helpers for doc urls: read the query into an ordered map, drop it, and append parameters
 * (url-encoded) after any query the url already has. The fragment (#...) stays at the end.
 */
class UrlUtil {

    private UrlUtil() {
    }

    /**
     * Appends the parameters to the url's query; a null or empty map returns the url unchanged.
     */
    static String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        StringBuilder builder = new StringBuilder(url);
        boolean hasQuery = url.indexOf('?') >= 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!hasQuery) {
                builder.append('?');
                hasQuery = true;
            } else if (builder.charAt(builder.length() - 1) != '?' && builder.charAt(builder.length() - 1) != '&') {
                builder.append('&');
            }
            builder.append(Uri.encode(entry.getKey()));
            builder.append('=');
            builder.append(entry.getValue() == null ? "" : Uri.encode(entry.getValue()));
        }
        return builder.append(fragment).toString();
    }

    /**
     * The same as appendParams, keeping the map's order.
     */
    static String appendQueryParams(String url, LinkedHashMap<String, String> params) {
        return appendParams(url, params);
    }

    /**
     * The url's query parameters in the order they appear (decoded); empty when it has none.
     */
    static LinkedHashMap<String, String> parseQuery(String url) {
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return result;
        }
        int end = url.indexOf('#', start);
        String query = end < 0 ? url.substring(start + 1) : url.substring(start + 1, end);
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(Uri.decode(key), Uri.decode(value));
        }
        return result;
    }

    /**
     * The url without its query (the fragment is kept).
     */
    static String removeQuery(String url) {
        if (url == null) {
            return null;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return url;
        }
        int hash = url.indexOf('#', start);
        return hash < 0 ? url.substring(0, start) : url.substring(0, start) + url.substring(hash);
    }
}
