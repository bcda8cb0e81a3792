package com.ss.android.lark.http;

import android.content.Context;

import com.ss.android.lark.log.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request again when it fails with an I/O error: up to retryTimes more tries, retryInterval ms
 * apart. After failOver failed tries in a row the exception handler hears of it (the app then drops its
 * pooled connections) before the next try.
 */
public class OkHttpRetryInterceptor implements Interceptor {
    private static final String TAG = "OkHttpRetryInterceptor";

    /** Hears that requests keep failing. */
    public interface ExceptionHandler {
        void onException();
    }

    private final int retryTimes;
    private final int failOver;
    private final long retryInterval;
    private final ExceptionHandler exceptionHandler;

    private OkHttpRetryInterceptor(Builder builder) {
        retryTimes = builder.retryTimes;
        failOver = builder.failOver;
        retryInterval = builder.retryInterval;
        exceptionHandler = builder.exceptionHandler;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        IOException last = null;
        int failures = 0;
        for (int attempt = 0; attempt <= retryTimes; attempt++) {
            if (attempt > 0) {
                sleep();
            }
            try {
                return chain.proceed(request);
            } catch (IOException e) {
                last = e;
                failures++;
                Log.w(TAG, "request to " + request.url() + " failed (" + failures + "): " + e);
                if (failOver > 0 && failures % failOver == 0 && exceptionHandler != null) {
                    exceptionHandler.onException();
                }
            }
        }
        throw last;
    }

    private void sleep() throws IOException {
        if (retryInterval <= 0) {
            return;
        }
        try {
            Thread.sleep(retryInterval);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while waiting to retry", e);
        }
    }

    public static class Builder {
        private int retryTimes;
        private int failOver;
        private long retryInterval;
        private ExceptionHandler exceptionHandler;

        public Builder(Context context) {
        }

        /** retryTimes more tries; the handler hears of every failOver-th failure. */
        public Builder retryTimes(int retryTimes, int failOver) {
            this.retryTimes = retryTimes;
            this.failOver = failOver;
            return this;
        }

        public Builder retryInterval(long retryInterval) {
            this.retryInterval = retryInterval;
            return this;
        }

        public Builder exceptionHandler(ExceptionHandler exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
            return this;
        }

        public OkHttpRetryInterceptor build() {
            return new OkHttpRetryInterceptor(this);
        }
    }
}
