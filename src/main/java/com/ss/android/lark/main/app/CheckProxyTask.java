package com.ss.android.lark.main.app;

import android.app.Activity;
import android.text.TextUtils;

import com.ss.android.lark.log.Log;

/**
 * Notes in the log when the device sends the app's traffic through an HTTP proxy (a cause of
 * connection trouble worth knowing when a user reports one).
 */
public class CheckProxyTask implements Runnable {
    private static final String TAG = "MainModule_CheckProxyTask";
    private final Activity activity;

    public CheckProxyTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        if (!TextUtils.isEmpty(host)) {
            Log.w(TAG, "HTTP proxy in use: " + host + ":" + port
                    + (activity == null ? "" : " (" + activity.getClass().getSimpleName() + ")"));
        }
    }
}
