package com.ss.android.lark.voip.service.impl;

import com.ss.android.lark.log.Log;

/**
 * Log of voice calls: which side an event comes from and goes to, the action, and the message.
 */
public class VoIpLog {
    private static final String TAG = "VoIp";

    public static void info(String from, String to, String action, String msg) {
        Log.i(TAG, "[" + from + " -> " + to + "] " + action + " | " + msg);
    }

    public static void error(String from, String to, String action, String msg) {
        Log.e(TAG, "[" + from + " -> " + to + "] " + action + " | " + msg);
    }
}
