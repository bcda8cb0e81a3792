/*
 * Routes video chat logging under one shared tag, prefixing each message with the caller's module
 * name, for example "PollingMechanism: [stopPolling] onSuccess".
 */
package com.ss.android.lark.videochat.service.impl;

import com.ss.android.lark.log.Log;

public class VCLog {
    private static final String TAG = "VideoChat";

    public static void info(String moduleName, String info) {
        Log.i(TAG, moduleName + ": " + info);
    }

    public static void error(String moduleName, String info) {
        Log.e(TAG, moduleName + ": " + info);
    }
}
