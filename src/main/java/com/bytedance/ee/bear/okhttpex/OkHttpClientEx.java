/*
 * Holds one static OkHttp client that sends a ping every ten seconds.
 */
package com.bytedance.ee.bear.okhttpex;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpClientEx {

    private static OkHttpClient client = new OkHttpClient.Builder()
            .pingInterval(10, TimeUnit.SECONDS)
            .build();

    public OkHttpClient.Builder createBuilder() {
        // The returned builder starts from that client's settings, so clients built from it keep
        // the ten-second ping.
        return client.newBuilder();
    }
}
