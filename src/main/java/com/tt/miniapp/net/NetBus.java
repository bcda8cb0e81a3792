package com.tt.miniapp.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one HTTP client of the runtime; requests with other timeouts derive from it.
 */
public class NetBus {
    public static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build();
}
