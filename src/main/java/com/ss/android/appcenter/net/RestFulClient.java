package com.ss.android.appcenter.net;

import com.ss.android.lark.http.LarkHttpClient;
import com.ss.android.lark.setting.AppUrls;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Hands out the app centre's services, built on the app's http client against the open api url of
 * the current environment, with json bodies read by gson.
 */
public class RestFulClient {

    private RestFulClient() {
    }

    public static <T> T create(Class<T> service) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppUrls.getOpenApiUrl())
                .client(LarkHttpClient.getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
