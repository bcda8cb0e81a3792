/*
 * Wraps OkHttp for the engine: a JSON POST that returns the response body, and a multipart upload
 * of one file. Both share a client created on first use, unless the upload is given its own.
 */
package com.ss.video.rtc.engine.utils;

import java.io.File;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient client;

    private HttpUtils() {
    }

    /**
     * Synchronized so that threads racing on first use end up with one client.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static String post(String url, String body) throws IOException {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build();
        try (Response response = client().newCall(request).execute()) {
            // The body is returned whatever the status code, so an error page comes back as text.
            return response.body() == null ? null : response.body().string();
        }
    }

    /** Uploads one file as a multipart form; true when the server answers 2xx. */
    public static boolean uploadFile(OkHttpClient httpClient, String path, String mimeType, HttpUrl url) throws IOException {
        File file = new File(path);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(mimeType), file))
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        // A null client falls back to the shared one; the response is closed on leaving the block.
        try (Response response = (httpClient != null ? httpClient : client()).newCall(request).execute()) {
            return response.isSuccessful();
        }
    }
}
