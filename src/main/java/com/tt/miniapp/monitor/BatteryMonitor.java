/*
 * Registers a receiver for battery-change broadcasts on the given context and unregisters it on
 * request; startMonitor must run before cancelMonitor, which unregisters the receiver that
 * startMonitor stored.
 */
package com.tt.miniapp.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryMonitor {
    private static final String KEY_LEVEL = "battery_level";
    private Context mContext;
    private BatteryReceiver mReceiver;

    public BatteryMonitor(Context context) {
        mContext = context;
    }

    /** 开始监控 **/
    public void startMonitor() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Each start creates a new receiver that replaces the stored one, so cancelMonitor
        // unregisters only the most recent one.
        mReceiver = new BatteryReceiver();
        mContext.registerReceiver(mReceiver, intentFilter);
    }

    /** 取消监控 **/
    public void cancelMonitor() {
        mContext.unregisterReceiver(mReceiver);
    }

    public class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // Both extras default to 0 when absent; the level is relative to the scale, e.g.
                // 45 with scale 100 means 45 percent.
                int current = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            }
        }
    }
}
