/*
 * Holds the settings of the docs HTTP client and builds one OkHttpClient from them on first use.
 * The client's first interceptor rewrites each request to add the app id, secret, token, client
 * version, language and session cookie. Each is added only when set and not already on the
 * request. Timeout and the extra interceptor are read when the client is built, so setting them
 * drops the cached client for a rebuild. Header values are read per request, so changing them
 * affects the existing client at once.
 */
package com.bytedance.ee.bear.net;

import android.text.TextUtils;

import com.bytedance.ee.bear.okhttpex.OkHttpClientEx;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The OkHttp client of the docs requests: it adds the app's identity, the session and the language
 * to every request.
 */
public class OkHttpInstance {
    private String versionName;
    private String appId;
    private String appSecret;
    private String appToken;
    /**
     * volatile so a session set on one thread is seen by requests running on OkHttp's threads.
     */
    private volatile String sessionToken;
    private Interceptor interceptor;
    private long timeout;
    private ILangProvider langProvider;
    /**
     * The cached client; null means the next getClient builds it again.
     */
    private volatile OkHttpClient client;

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
        this.client = null;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
        this.client = null;
    }

    public void setLangProvider(ILangProvider langProvider) {
        this.langProvider = langProvider;
    }

    public OkHttpClient getClient() {
        // Double-checked locking: the volatile read skips the lock once a client exists, and the
        // second check inside the lock keeps two threads from both building one.
        OkHttpClient c = client;
        if (c == null) {
            synchronized (this) {
                if (client == null) {
                    OkHttpClient.Builder builder = new OkHttpClientEx().createBuilder();
                    // A timeout of 0 or less keeps the builder's default timeouts.
                    if (timeout > 0) {
                        builder.connectTimeout(timeout, TimeUnit.MILLISECONDS)
                                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                                .writeTimeout(timeout, TimeUnit.MILLISECONDS);
                    }
                    builder.addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            return chain.proceed(decorate(chain.request()));
                        }
                    });
                    // Added after the decorating interceptor, so it sees the request with the
                    // added headers.
                    if (interceptor != null) {
                        builder.addInterceptor(interceptor);
                    }
                    client = builder.build();
                }
                c = client;
            }
        }
        return c;
    }

    public Call newCall(Request request) {
        return getClient().newCall(request);
    }

    private Request decorate(Request request) {
        Request.Builder builder = request.newBuilder();
        addHeader(builder, request, "doc-app-id", appId);
        addHeader(builder, request, "doc-app-secret", appSecret);
        addHeader(builder, request, "doc-app-token", appToken);
        addHeader(builder, request, "doc-client-version", versionName);
        if (langProvider != null) {
            addHeader(builder, request, "Accept-Language", langProvider.getLanguage());
        }
        // An existing Cookie header, such as the one CheckLoginFun puts on the context, is kept
        // rather than replaced by the stored session.
        if (!TextUtils.isEmpty(sessionToken) && request.header("Cookie") == null) {
            builder.header("Cookie", "session=" + sessionToken);
        }
        return builder.build();
    }

    private static void addHeader(Request.Builder builder, Request request, String name, String value) {
        if (!TextUtils.isEmpty(value) && request.header(name) == null) {
            builder.header(name, value);
        }
    }
}
