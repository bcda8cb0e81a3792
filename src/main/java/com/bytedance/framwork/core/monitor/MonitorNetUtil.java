/*
 * Maps the device's active connection to the network code the monitor reports.
 */
package com.bytedance.framwork.core.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on, as the monitor reports it.
 */
public class MonitorNetUtil {
    public enum NetworkType {
        NONE(0), MOBILE(1), MOBILE_2G(2), MOBILE_3G(3), WIFI(4), MOBILE_4G(5);

        private final int value;

        NetworkType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Only NONE, WIFI and MOBILE come from here. No connection, a null manager or any exception
     * gives NONE (0), Wi-Fi gives 4, and every other connected type gives 1. The 2G, 3G and 4G
     * values are never returned by this method.
     */
    public static NetworkType getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NetworkType.NONE;
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
        } catch (Exception e) {
            return NetworkType.NONE;
        }
    }
}
