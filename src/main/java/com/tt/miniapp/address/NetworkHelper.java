/*
 * Sends a URL-encoded form with the shared OkHttp client on the long-IO scheduler and delivers the
 * parsed JSON body to the subscriber on the UI scheduler.
 */
package com.tt.miniapp.address;

import com.storage.async.Function;
import com.storage.async.Observable;
import com.storage.async.Schedulers;
import com.storage.async.Subscriber;
import com.tt.miniapp.net.NetBus;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a form of the address screen off the main thread; the JSON answer comes to the subscriber
 * on the main thread.
 */
public class NetworkHelper {
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");

    public static void postForm(final String url, final String params, Subscriber.ResultableSubscriber<JSONObject> subscriber) {
        Observable.create(new Function<JSONObject>() {
            @Override
            public JSONObject fun() {
                try {
                    Request request = new Request.Builder().url(url).post(RequestBody.create(FORM, params)).build();
                    Response response = NetBus.okHttpClient.newCall(request).execute();
                    // A missing body becomes "{}", so the subscriber gets an empty object rather
                    // than an error.
                    return new JSONObject(response.body() != null ? response.body().string() : "{}");
                } catch (Exception e) {
                    // fun declares no checked exceptions, so IOException and JSONException are
                    // wrapped unchecked; a body that is not JSON ends up here too.
                    throw new IllegalStateException(e);
                }
            }
        }).schudleOn(Schedulers.longIO()).observeOn(Schedulers.ui()).subscribe(subscriber);
    }
}
