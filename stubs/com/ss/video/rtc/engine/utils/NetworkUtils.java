// Stand-in for the RTC engine's network helper (the engine is not rebuilt): the kind of network the
// device is on, a(context) as the engine's library names it.
package com.ss.video.rtc.engine.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    public enum NetworkType {
        NONE,
        WIFI,
        MOBILE_2G,
        MOBILE_3G,
        MOBILE_4G,
        MOBILE
    }

    public static NetworkType a(Context context) {
        if (context == null) {
            return NetworkType.NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.MOBILE;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return NetworkType.MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return NetworkType.MOBILE_2G;
            default:
                return NetworkType.MOBILE;
        }
    }
}
