package com.ss.android.lark.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ss.android.lark.log.Log;

/**
 * The one receiver of the system broadcasts the app notes in its log (screen, network, clock), so
 * that the log shows what the device did around a problem. Registered once at start-up, unregistered
 * on exit.
 */
public class SystemBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "SystemBroadcastReceiver";
    private static SystemBroadcastReceiver sInstance;

    @SuppressWarnings("deprecation")
    public static synchronized void register(Context context) {
        if (sInstance != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        sInstance = new SystemBroadcastReceiver();
        context.registerReceiver(sInstance, filter);
    }

    public static synchronized void unregister(Context context) {
        if (sInstance == null) {
            return;
        }
        context.unregisterReceiver(sInstance);
        sInstance = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "system broadcast: " + (intent == null ? null : intent.getAction()));
    }
}
