/*
 * Static checks of the device's active network, read from the connectivity service on each call. A
 * null context or a missing service counts as no network.
 */
package com.ss.android.lark.http.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network as the connectivity service reports it.
 */
public class NetworkUtils {

    /**
     * What kind of network the device is on.
     */
    public enum NetworkType {
        NONE, WIFI, MOBILE, UNKNOWN
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Available only means the network could be used; isNetworkConnected also requires a live
        // connection.
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * The system has a network but blocks this app from it.
     */
    public static boolean isNetworkBlocked(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only the BLOCKED detailed state counts, and a missing network is not reported as
        // blocked.
        return info != null && info.getDetailedState() == NetworkInfo.DetailedState.BLOCKED;
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not connected reports NONE, not its type.
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;
            // Any other transport, such as Ethernet or Bluetooth, maps to UNKNOWN.
            default:
                return NetworkType.UNKNOWN;
        }
    }
}
