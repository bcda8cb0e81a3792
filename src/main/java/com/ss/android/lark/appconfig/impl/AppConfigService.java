/*
 * Keeps the app config in memory and in GlobalSP under "app_config", as the raw JSON it arrived
 * as. initConfig loads the stored copy. fetchAppConfig asks the SDK and replaces both copies only
 * when the reply parses. reset clears both. getAppConfig returns the memory copy or, with none,
 * fetches and can wait for the result.
 */
package com.ss.android.lark.appconfig.impl;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetAppConfigRequest;
import com.bytedance.lark.pb.GetAppConfigResponse;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.appconfig.dto.AppConfig;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.lark.util.share_preference.GlobalSP;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The app's config (domains, addresses, limits): asked of the SDK, kept in the global preferences as
 * the JSON it came as, and read from there until asked again.
 */
class AppConfigService {
    private static final String TAG = "AppConfigService";
    private static final String KEY_APP_CONFIG = "app_config";

    /**
     * Written by the fetch callback and read by callers without a lock, so it is volatile.
     */
    private volatile AppConfig appConfig;

    /** The config kept from the last time, if any. */
    void initConfig() {
        String json = GlobalSP.getInstance().getString(KEY_APP_CONFIG, "");
        if (!TextUtils.isEmpty(json)) {
            // Stored JSON that does not parse leaves appConfig null.
            appConfig = parse(json);
        }
    }

    void reset() {
        // Memory and storage are both cleared, so a later initConfig finds nothing.
        appConfig = null;
        GlobalSP.getInstance().setString(KEY_APP_CONFIG, "");
    }

    void fetchAppConfig(@Nullable final IGetDataCallback<AppConfig> callback) {
        SdkSender.sendAsync(Command.GET_APP_CONFIG, new GetAppConfigRequest.Builder(), new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String json) {
                // An empty or unparsable reply leaves the kept config and the stored JSON as they
                // were, and the caller gets an error.
                AppConfig config = TextUtils.isEmpty(json) ? null : parse(json);
                if (config != null) {
                    // The field is set before the callback runs, which lets getAppConfig read the
                    // new value once its latch is released.
                    appConfig = config;
                    GlobalSP.getInstance().setString(KEY_APP_CONFIG, json);
                }
                if (callback != null) {
                    if (config != null) {
                        callback.onSuccess(config);
                    } else {
                        callback.onError(new ErrorResult("no app config"));
                    }
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e(TAG, "app config not fetched: " + errorResult);
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        }, bytes -> GetAppConfigResponse.ADAPTER.decode(bytes).config);
    }

    /**
     * The kept config; without one, asks the SDK and waits up to timeout ms (0: does not wait). Null
     * when there is none.
     */
    @Nullable
    AppConfig getAppConfig(int timeout) {
        // A local copy makes the check and the return see the same value.
        AppConfig config = appConfig;
        if (config != null || timeout <= 0) {
            // With no config and timeout 0, a fetch starts without a callback and null is returned
            // at once; a later call can find the fetched config.
            if (config == null) {
                fetchAppConfig(null);
            }
            return config;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        fetchAppConfig(new IGetDataCallback<AppConfig>() {
            @Override
            public void onSuccess(AppConfig data) {
                latch.countDown();
            }

            @Override
            public void onError(ErrorResult errorResult) {
                latch.countDown();
            }
        });
        try {
            // The await's result is ignored. With timeout 500, if the SDK answers after 500 ms,
            // the field is read while still null, and the late reply fills it for later calls.
            latch.await(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, then falls through and returns whatever the field
            // holds.
            Thread.currentThread().interrupt();
        }
        return appConfig;
    }

    @Nullable
    private static AppConfig parse(String json) {
        try {
            // fastjson's JSONException is a RuntimeException, so malformed JSON ends up here and
            // gives null.
            return JSON.parseObject(json, AppConfig.class);
        } catch (RuntimeException e) {
            Log.e(TAG, "bad app config: " + e.getMessage());
            return null;
        }
    }
}
