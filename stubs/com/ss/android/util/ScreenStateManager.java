// Stands in for the maker's shared utility library (com.ss.android.util): follows whether the screen is on
// (the system's screen on/off broadcasts, from init on).
package com.ss.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

public class ScreenStateManager {
    private static final ScreenStateManager INSTANCE = new ScreenStateManager();

    private volatile boolean screenOn = true;
    private boolean initialized;

    public static ScreenStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        screenOn = power == null || power.isInteractive();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                screenOn = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
            }
        }, filter);
    }
}
