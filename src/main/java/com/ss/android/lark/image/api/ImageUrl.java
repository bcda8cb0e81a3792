/*
 * Wraps a non-empty image URL string with its request headers. It gives a lazily encoded string
 * and a cached java.net.URL form. Equality and hashing use the raw URL plus the headers. Both
 * constructors reject an empty URL and null headers and set fallbackUrl to null, so getRawUrl
 * returns the given string.
 */
package com.ss.android.lark.image.api;

import android.net.Uri;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ImageUrl {
    private String encodedUrl;
    private final URL fallbackUrl;
    /**
     * The initial map is always replaced by the constructor with the caller's own map. Later
     * changes to that map therefore alter toString, equals and hashCode.
     */
    private Map<String, String> headers = new HashMap();
    private final String url;
    private URL parsedUrl;

    public ImageUrl(String url, Map<String, String> headers) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("String url must not be empty or null: " + url);
        }
        if (headers == null) {
            throw new IllegalArgumentException("Headers must not be null");
        }
        this.url = url;
        this.fallbackUrl = null;
        this.headers = headers;
    }

    public ImageUrl(String url) {
        this(url, new HashMap());
    }

    public URL toUrl() throws MalformedURLException {
        return this.parseUrl();
    }

    private URL parseUrl() throws MalformedURLException {
        // Cached only after a successful parse; a MalformedURLException leaves it null, so the
        // next call tries again.
        if (this.parsedUrl == null) {
            this.parsedUrl = new URL(encodeUrl());
        }
        return this.parsedUrl;
    }

    public String getEncodedUrl() {
        return encodeUrl();
    }

    private String encodeUrl() {
        if (TextUtils.isEmpty(encodedUrl)) {
            String unencodedUrl = TextUtils.isEmpty(url) ? fallbackUrl.toString() : url;
            // The listed characters stay unescaped, so separators and existing %XX escapes survive
            // while other characters are percent-encoded, e.g. "a b" becomes "a%20b".
            encodedUrl = Uri.encode(unencodedUrl, "@#&=*+-_.,:!?()/~'%");
        }
        return encodedUrl;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getRawUrl() {
        return url != null ? url : fallbackUrl.toString();
    }

    @Override
    public String toString() {
        return getRawUrl() + "\n" + headers.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageUrl) {
            ImageUrl o1 = ((ImageUrl) o);
            return this.getRawUrl().equals(o1.getRawUrl()) && this.headers.equals(o1.headers);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = getRawUrl().hashCode();
        result = 31 * result + headers.hashCode();
        return result;
    }
}
