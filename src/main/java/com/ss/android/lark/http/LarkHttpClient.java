/*
 * Keeps one shared OkHttp client and one in-memory cookie jar for the whole app. init builds the
 * client with 15-second connect, read and write timeouts and the given interceptors.
 * getOkHttpClient builds a bare client on first use if init never ran. Every client built uses the
 * same jar, so cookies outlive a rebuild, and HttpClient clears the session cookie through
 * getCookieJar.
 */
package com.ss.android.lark.http;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The app's one OkHttp client, with the interceptors given at init and a cookie jar that keeps the
 * session cookies in memory.
 */
public class LarkHttpClient {

    /**
     * Volatile so that the unlocked null check in getOkHttpClient sees a fully built client made
     * on another thread.
     */
    private static volatile OkHttpClient client;
    private static final MemoryCookieJar cookieJar = new MemoryCookieJar();

    /**
     * Each call replaces the client; calls already created keep the old one.
     */
    public static synchronized void init(Context context, List<Interceptor> interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS);
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        client = builder.build();
    }

    /**
     * The client, or null before init.
     */
    public static OkHttpClient getClient() {
        return client;
    }

    /**
     * The client, made with no interceptors when init has not run.
     */
    public static OkHttpClient getOkHttpClient() {
        if (client == null) {
            synchronized (LarkHttpClient.class) {
                if (client == null) {
                    // init locks the same class object and the lock is reentrant, so this nested
                    // call does not block.
                    init(null, null);
                }
            }
        }
        return client;
    }

    static MemoryCookieJar getCookieJar() {
        return cookieJar;
    }

    /**
     * Cookies kept until they expire or are cleared; sent to every URL they match.
     */
    static class MemoryCookieJar implements CookieJar {
        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> newCookies) {
            // For each new cookie, any stored one with the same name, domain and path is dropped
            // first. A reply that sets the session again therefore replaces it instead of adding a
            // second copy.
            for (Cookie cookie : newCookies) {
                for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                cookies.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> matching = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                Cookie cookie = it.next();
                // Expired cookies are removed while being matched, so the list is pruned only when
                // cookies are loaded for a request.
                if (cookie.expiresAt() < now) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    matching.add(cookie);
                }
            }
            return matching;
        }

        /**
         * Removes every cookie with this name, whatever its domain or path.
         */
        synchronized void removeNamed(String name) {
            for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                if (it.next().name().equals(name)) {
                    it.remove();
                }
            }
        }
    }
}
